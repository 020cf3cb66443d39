// Stand-in for the AdMob SDK (no registry serves it): the key of AdMob's own network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
