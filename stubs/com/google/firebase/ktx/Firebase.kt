// Plain stand-in for the Firebase KTX entry point (Google's servers can't be reached here):
// an empty object that the messaging/analytics extension properties hang off.
package com.google.firebase.ktx

object Firebase
