/*
 * Lists the seven heroes in a fixed order, each with a short slug and its name in four languages.
 * Other code looks heroes up by position in heroInfo, so the order carries meaning.
 * LocalizedNames.value picks the name for the user's current language.
 */
package com.velvotec.d2helper.mainbusiness.community.model

import com.velvotec.tmutils.TMLanguage
import com.velvotec.tmutils.TMRegionManager

/**
 * 职业信息，顺序与技能模拟器中的职业一致
 */
class D2BuildsDao {

    class LocalizedNames(val en: String, val zhS: String, val zhT: String, val ko: String) {
        fun value(): String {
            // Used as an expression with no else, this when has to cover every TMLanguage
            // constant, so adding a language breaks compilation until a name is added here.
            return when (TMRegionManager.shared().userLanguage()) {
                TMLanguage.ChineseS -> zhS
                TMLanguage.ChineseT -> zhT
                TMLanguage.Korean -> ko
                TMLanguage.EnglishUS -> en
            }
        }
    }

    class HeroInfo(val slug: String, val names: LocalizedNames)

    companion object {
        /**
         * heroIndex extras and D2RemoteRecBuild.heroIcons index into this array, so reordering
         * changes which hero each index means.
         */
        val heroInfo = arrayOf(
            HeroInfo("sor", LocalizedNames("Sorceress", "法师", "法師", "소서리스")),
            HeroInfo("pal", LocalizedNames("Paladin", "圣骑士", "聖騎士", "팔라딘")),
            HeroInfo("nec", LocalizedNames("Necromancer", "死灵法师", "死靈法師", "네크로맨서")),
            HeroInfo("asn", LocalizedNames("Assassin", "刺客", "刺客", "어쌔신")),
            HeroInfo("ama", LocalizedNames("Amazon", "亚马逊", "亞馬遜", "아마존")),
            HeroInfo("bar", LocalizedNames("Barbarian", "野蛮人", "野蠻人", "바바리안")),
            HeroInfo("dru", LocalizedNames("Druid", "德鲁伊", "德魯伊", "드루이드"))
        )
    }
}
