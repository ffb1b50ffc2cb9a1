package com.rallevan.mobileworld;


public class NewsFragment extends BaseFragment {

}
