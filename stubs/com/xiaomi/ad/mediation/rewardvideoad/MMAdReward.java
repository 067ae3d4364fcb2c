package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the reward a finished rewarded video grants; nothing reads its content.
 */
public class MMAdReward {
}
