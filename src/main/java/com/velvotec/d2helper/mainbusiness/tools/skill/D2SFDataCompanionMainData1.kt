/*
 * Supplies, as Kotlin text, a JavaScript statement that declares the global UIData: one object per
 * hero slug, each mapping skill ids to a screen position and a set of prerequisite skill ids.
 * Nothing is computed here, and the object implements () -> String so callers get the script by
 * invoking it. The script from D2SFDataCompanionMainData2 reads UIData twice: when its top-level
 * data object is built, and again in onAddClick to look up the fronts of the selected skill. This
 * script must therefore be evaluated in the page before that one.
 */
package com.velvotec.d2helper.mainbusiness.tools.skill

/** JavaScript source defining the skill tree layout (UIData) for each hero. */
object D2SFDataCompanionMainData1: () -> String {
    /**
     * Returns the same constant text on every call and keeps no state. trimIndent is not applied,
     * so the leading newline and indentation are part of the result. The text begins with a let
     * declaration and has // comments inside the object literal, so it can only be evaluated as
     * script, not passed to JSON.parse. The raw string has no dollar sign. Adding one followed by
     * a name or brace would make Kotlin interpolate it, which is why the companion script writes
     * ${'$'}.
     */
    override fun invoke(): String {
        // Each skill entry gives top and left as CSS percentage strings, plus a fronts object
        // whose keys are prerequisite skill ids of the same hero. The grid comment before the sor
        // block lists the row and column values. Only direct prerequisites are listed, and
        // onAddClick refuses points unless every fronts key has a base level above zero. For pal,
        // adding to 115 needs both 109 and 104 raised. Since 109 itself needs 99, skill 115 can be
        // raised only after 99, then 109 and 104.
        return """
let UIData = {
    "pal": {
        "99": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {}
        },
        "100": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {}
        },
        "104": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {}
        },
        "105": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {}
        },
        "109": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "99": true
            }
        },
        "110": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {}
        },
        "115": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "109": true,
                "104": true
            }
        },
        "120": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "109": true
            }
        },
        "124": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "115": true
            }
        },
        "125": {
            "top": "85.5%",
            "left": "71%",
            "fronts": {}
        },
        "98": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {}
        },
        "102": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
                "98": true
            }
        },
        "103": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {}
        },
        "108": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "98": true
            }
        },
        "113": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "108": true
            }
        },
        "114": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "102": true
            }
        },
        "118": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "114": true
            }
        },
        "119": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "114": true,
                "103": true
            }
        },
        "122": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "113": true
            }
        },
        "123": {
            "top": "85.5%",
            "left": "71%",
            "fronts": {
                "119": true
            }
        },
        "96": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {}
        },
        "97": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {}
        },
        "101": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {}
        },
        "106": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "96": true
            }
        },
        "107": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "97": true
            }
        },
        "111": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "106": true
            }
        },
        "112": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "101": true
            }
        },
        "116": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "111": true
            }
        },
        "117": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "112": true,
                "107": true
            }
        },
        "121": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "112": true,
                "116": true
            }
        }
    },
    "nec": {
        "69": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {
                "70": true
            }
        },
        "70": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "75": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
            }
        },
        "79": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "75": true
            }
        },
        "80": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "70": true
            }
        },
        "85": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "75": true
            }
        },
        "89": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "79": true
            }
        },
        "90": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "85": true
            }
        },
        "94": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "90": true
            }
        },
        "95": {
            "top": "85.5%",
            "left": "71%",
            "fronts": {
                "90": true,
                "80": true
            }
        },
        "67": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "68": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "73": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "74": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
                "67": true
            }
        },
        "78": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "68": true
            }
        },
        "83": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "73": true, "74": true
            }
        },
        "84": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "74": true
            }
        },
        "88": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "78": true, "84": true
            }
        },
        "92": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "83": true
            }
        },
        "93": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "84": true
            }
        },
        "66": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "71": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "72": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {
                "66": true
            }
        },
        "76": {
            "top": "41.5%",
            "left": "43%",
            "fronts": {
                "66": true
            }
        },
        "77": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "72": true
            }
        },
        "81": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "71": true
            }
        },
        "82": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "66": true
            }
        },
        "86": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "81": true
            }
        },
        "87": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "77": true
            }
        },
        "91": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "82": true, "87": true
            }
        }
    },
    "asn": {
        "254": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "255": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "259": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "260": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {
                "255": true
            }
        },
        "265": {
            "top": "41.5%",
            "left": "43%",
            "fronts": {
                "254": true
            }
        },
        "269": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "259": true
            }
        },
        "270": {
            "top": "56.5%",
            "left": "71%",
            "fronts": {
                "260": true
            }
        },
        "274": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "269": true
            }
        },
        "275": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "270": true
            }
        },
        "280": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "274": true, "265": true
            }
        },
        "252": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "253": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "258": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
                "252": true
            }
        },
        "263": {
            "top": "41.5%",
            "left": "43%",
            "fronts": {
                "252": true
            }
        },
        "264": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "253": true
            }
        },
        "267": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "258": true
            }
        },
        "268": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "263": true, "264": true
            }
        },
        "273": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "264": true
            }
        },
        "278": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "267": true
            }
        },
        "279": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "268": true
            }
        },
        "251": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "256": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
                "251": true
            }
        },
        "257": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {
            }
        },
        "261": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "256": true
            }
        },
        "262": {
            "top": "41.5%",
            "left": "43%",
            "fronts": {
                "251": true
            }
        },
        "266": {
            "top": "56.5%",
            "left": "71%",
            "fronts": {
                "257": true, "262": true
            }
        },
        "271": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "261": true
            }
        },
        "272": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "262": true
            }
        },
        "276": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "271": true
            }
        },
        "277": {
            "top": "85.5%",
            "left": "71%",
            "fronts": {
                "266": true
            }
        }
    },
    "ama": {
        "10": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "14": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
                "10": true
            }
        },
        "15": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {
            }
        },
        "19": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "10": true
            }
        },
        "20": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "15": true
            }
        },
        "24": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "14": true, "20": true
            }
        },
        "25": {
            "top": "56.5%",
            "left": "71%",
            "fronts": {
                "20": true
            }
        },
        "30": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "19": true
            }
        },
        "34": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "24": true
            }
        },
        "35": {
            "top": "85.5%",
            "left": "71%",
            "fronts": {
                "25": true
            }
        },
        "8": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "9": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "13": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
            }
        },
        "17": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "8": true
            }
        },
        "18": {
            "top": "41.5%",
            "left": "43%",
            "fronts": {
                "13": true
            }
        },
        "23": {
            "top": "56.5%",
            "left": "71%",
            "fronts": {
                "9": true
            }
        },
        "28": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "17": true
            }
        },
        "29": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "18": true
            }
        },
        "32": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "28": true, "29": true
            }
        },
        "33": {
            "top": "85.5%",
            "left": "71%",
            "fronts": {
                "23": true
            }
        },
        "6": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "7": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "11": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "12": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
                "6": true
            }
        },
        "16": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "7": true, "12": true
            }
        },
        "21": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "11": true
            }
        },
        "22": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "11": true, "12": true
            }
        },
        "26": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "22": true
            }
        },
        "27": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "16": true
            }
        },
        "31": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "21": true
            }
        }
    },
    "bar": {
        "130": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "131": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "137": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
                "130": true
            }
        },
        "138": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
                "130": true
            }
        },
        "142": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "131": true
            }
        },
        "146": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "137": true
            }
        },
        "149": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "138": true
            }
        },
        "150": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "142": true
            }
        },
        "154": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "146": true, "149": true
            }
        },
        "155": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "149": true
            }
        },
        "127": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "128": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "129": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "134": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "135": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
            }
        },
        "136": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {
            }
        },
        "141": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "145": {
            "top": "56.5%",
            "left": "71%",
            "fronts": {
            }
        },
        "148": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "141": true
            }
        },
        "153": {
            "top": "85.5%",
            "left": "71%",
            "fronts": {
                "145": true
            }
        },
        "126": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "132": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "133": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {
                "126": true
            }
        },
        "139": {
            "top": "41.5%",
            "left": "43%",
            "fronts": {
                "126": true
            }
        },
        "140": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "133": true
            }
        },
        "143": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "132": true
            }
        },
        "144": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "139": true
            }
        },
        "147": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "140": true
            }
        },
        "151": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "143": true, "144": true
            }
        },
        "152": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "144": true
            }
        }
    },
    "dru": {
        "225": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "229": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
                "225": true
            }
        },
        "230": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {
            }
        },
        "234": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "229": true
            }
        },
        "235": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "230": true
            }
        },
        "240": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "235": true
            }
        },
        "244": {
            "top": "71%",
            "left": "14.4%",
            "fronts": {
                "234": true
            }
        },
        "245": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "240": true
            }
        },
        "249": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "244": true
            }
        },
        "250": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "245": true
            }
        },
        "223": {
            "top": "12.8%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "224": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
                "223": true
            }
        },
        "228": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {
            }
        },
        "232": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "223": true
            }
        },
        "233": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "228": true
            }
        },
        "238": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "232": true
            }
        },
        "239": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "232": true, "233": true
            }
        },
        "242": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "239": true
            }
        },
        "243": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "233": true
            }
        },
        "248": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "238": true
            }
        },
        "221": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {
            }
        },
        "222": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {
            }
        },
        "226": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {
            }
        },
        "227": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
                "221": true
            }
        },
        "231": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "222": true
            }
        },
        "236": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "226": true
            }
        },
        "237": {
            "top": "56.5%",
            "left": "43%",
            "fronts": {
                "226": true, "227": true
            }
        },
        "241": {
            "top": "71%",
            "left": "71%",
            "fronts": {
                "231": true
            }
        },
        "246": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "236": true
            }
        },
        "247": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {
                "237": true
            }
        }
    },
    // top  12.8%    27.5%   41.5%   56.5%   71%   85.5%
    // left 14.4%    43%     71%
    "sor": {
        "36": {
            "top": "12.8%", // 百分比
            "left": "43%", // 百分比
            "fronts": {}
        },
        "47": {
            "top": "41.5%",
            "left": "43%",
            "fronts": {
                "36": true
            }
        },
        "37": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {}
        },
        "41": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {}
        },
        "46": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "41": true
            }
        },
        "51": {
            "top": "56.5%",
            "left": "14.4%",
            "fronts": {
                "46": true
            }
        },
        "52": {
            "top": "56.5%",
            "left": "71%",
            "fronts": {
                "47": true,
                "37": true
            }
        },
        "56": {
            "top": "71%",
            "left": "43%",
            "fronts": {
                "47": true,
                "51": true
            }
        },
        "61": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {}
        },
        "62": {
            "top": "85.5%",
            "left": "71%",
            "fronts": {
                "52": true
            }
        }, // @@@@@@@@@@@@@@@@@@
        "39": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {}
        },
        "40": {
            "top": "12.8%",
            "left": "71%",
            "fronts": {}
        },
        "44": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {}
        },
        "45": {
            "top": "27.5%",
            "left": "43%",
            "fronts": {
                "39": true
            }
        },
        "50": {
            "top": "41.5%",
            "left": "71%",
            "fronts": {
                "45": true,
                "40": true
            }
        },
        "55": {
            "top": "56.4%",
            "left": "43%",
            "fronts": {
                "45": true
            }
        },
        "59": {
            "top": "70.8%",
            "left": "14.4%",
            "fronts": {
                "44": true,
                "55": true
            }
        },
        "60": {
            "top": "70.8%",
            "left": "71%",
            "fronts": {
                "50": true
            }
        },
        "64": {
            "top": "85.5%",
            "left": "14.4%",
            "fronts": {
                "59": true
            }
        },
        "65": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {}
        }, // @@@@@@@@@@@@@@@@@@@@@@@@@@@
        "38": {
            "top": "12.8%",
            "left": "43%",
            "fronts": {}
        },
        "42": {
            "top": "27.5%",
            "left": "14.4%",
            "fronts": {}
        },
        "43": {
            "top": "27.5%",
            "left": "71%",
            "fronts": {}
        },
        "48": {
            "top": "41.5%",
            "left": "14.4%",
            "fronts": {
                "42": true
            }
        },
        "49": {
            "top": "41.5%",
            "left": "43%",
            "fronts": {
                "38": true
            }
        },
        "53": {
            "top": "56.4%",
            "left": "43%",
            "fronts": {
                "49": true
            }
        },
        "54": {
            "top": "56.4%",
            "left": "71%",
            "fronts": {
                "43": true
            }
        },
        "57": {
            "top": "70.8%",
            "left": "14.4%",
            "fronts": {
                "48": true,
                "53": true
            }
        },
        "58": {
            "top": "70.8%",
            "left": "71%",
            "fronts": {
                "53": true,
                "54": true
            }
        },
        "63": {
            "top": "85.5%",
            "left": "43%",
            "fronts": {}
        }
    }
}
        """
    }
}
