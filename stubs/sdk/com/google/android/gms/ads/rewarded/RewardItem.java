// Stand-in for the AdMob SDK (no registry serves it): the reward that a rewarded ad gives.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
