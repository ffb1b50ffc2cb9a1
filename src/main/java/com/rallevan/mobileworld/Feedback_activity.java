package com.rallevan.mobileworld;


public class Feedback_activity extends BaseActivity {

}
