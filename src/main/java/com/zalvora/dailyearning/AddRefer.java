package com.zalvora.dailyearning;

/* Adding a referral code is done on the backend's refer.php page. */
public class AddRefer extends LivePages {
}
