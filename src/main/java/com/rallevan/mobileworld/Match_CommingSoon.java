package com.rallevan.mobileworld;


public class Match_CommingSoon extends BaseFragment {

}
