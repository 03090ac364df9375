/*
 * Titles the build screen with the localized name of the hero that the heroIndex extra selects.
 */
package com.velvotec.d2helper.mainbusiness.community.view.build

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velvotec.d2helper.mainbusiness.community.model.D2BuildsDao

/**
 * BD编辑页，extra "actionType" 与 "heroIndex"，标题为职业名
 */
class D2BuildActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra means index 0, the first hero; an index outside heroInfo leaves the
        // title null.
        title = D2BuildsDao.heroInfo.getOrNull(intent.getIntExtra("heroIndex", 0))?.names?.value()
    }
}
