// Stand-in for Google Play services' open source licenses screen (play-services-oss-licenses, not
// served): a plain screen under the licenses title; the license list the plugin generates at build
// time does not exist here.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class OssLicensesMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Open source licenses"
        setContentView(TextView(this).apply { text = title })
    }
}
