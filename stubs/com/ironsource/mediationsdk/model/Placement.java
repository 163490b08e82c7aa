// Plain stand-in for the IronSource SDK (not served by any registry): a named placement.
package com.ironsource.mediationsdk.model;

public class Placement {
}
