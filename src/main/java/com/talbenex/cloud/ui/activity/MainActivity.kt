package com.talbenex.cloud.ui.activity

import android.content.Intent
import android.os.Bundle
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseActivity
import com.talbenex.cloud.ui.viewmodel.MainViewModel
import com.talbenex.cloud.util.CacheUtil

/**
 * The launcher. Until the first-launch screen's Enter has been pressed it hands over to
 * FirstActivity; after that it hosts the navigation graph, whose start is the main screen.
 */
class MainActivity : BaseActivity<MainViewModel>() {

    override fun layoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        if (CacheUtil.isFirst()) {
            startActivity(Intent(this, FirstActivity::class.java))
            finish()
        }
    }
}
