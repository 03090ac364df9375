package com.velvotec.d2helper.mainbusiness.community.model

class D2RemoteRecBuild {
    companion object {
        /**
         * Drawable names of the heroes, in the order of D2BuildsDao.heroInfo.
         */
        val heroIcons = D2BuildsDao.heroInfo.map { it.slug }
    }
}
