package com.dalvelor.whisper.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalvelor.whisper.R
import com.dalvelor.whisper.manager.AppConfigManager

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppConfigManager.instance.init(this)
    }
}
