package com.rallevan.mobileworld;


public class SubscriptionTransparentActivity extends BaseActivity {

}
