/*
 * The sharing targets a share request can name: four apps and the system share.
 */
package com.example.ad_lib.sdk.enums

enum class ShareMethod {
    Type_Messenger,
    Type_WhatsApp,
    Type_FaceBook,
    Type_Twitter,
    Type_System
}
