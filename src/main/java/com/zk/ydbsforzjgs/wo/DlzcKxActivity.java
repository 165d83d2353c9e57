package com.zk.ydbsforzjgs.wo;

// 登录注册界面，即 DlzcNew1Activity（extras: issy, zh）
public class DlzcKxActivity extends DlzcNew1Activity {
}
