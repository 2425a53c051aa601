// Stand-in for the IronSource SDK (an ad service, not rebuilt here): the placement a video played in.
package com.ironsource.mediationsdk.model;

public class Placement {
}
