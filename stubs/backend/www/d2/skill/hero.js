// Stand-in for a hero's skill data: the skill functions the planner calls, keeping the points put
// into each skill (blv), the points from all items (all) and from single-skill items (s).
var tabs = [];
var blvRecord = {}, sRecord = {}, allExtra = 0;
function reset() { blvRecord = {}; sRecord = {}; allExtra = 0; }
function blvl(id) { return blvRecord[id] || 0; }
function slvl(id) { return sRecord[id] || 0; }
function lvl(id) { return blvl(id) > 0 ? blvl(id) + slvl(id) + allExtra : 0; }
function addBlv(id, value) { blvRecord[id] = Math.max(0, Math.min(20, blvl(id) + value)); }
function setAllExtra(num) { allExtra = num; }
function setAllExtraNums(num) { allExtra = num; }
function getAllExtralNums() { return allExtra; }
function setSpeicialExta(id, num) { sRecord[id] = num; }
function setBlvRecord(record) { blvRecord = record; }
function setSrecord(record) { sRecord = record; }
function blvRecordsString() { return JSON.stringify(blvRecord); }
function sRecordsString() { return JSON.stringify(sRecord); }
function display(id) { return "Lv " + lvl(id); }
