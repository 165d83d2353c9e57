package com.zk.ydbsforzjgs;

// 与 WebActivity 为同一网页界面（extras: title, url）
public class WebBzActivity extends WebActivity {
}
