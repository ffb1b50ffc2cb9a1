package com.rallevan.mobileworld;


public class Setting_Details extends BaseActivity {

}
