// Stand-in for the ad SDK's ad request: an empty request that the stand-in AdView ignores.
package com.google.ads;

public class AdRequest {
}
