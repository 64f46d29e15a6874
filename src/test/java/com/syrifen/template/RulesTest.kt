/*
 * Checks the app's data rules directly against its pre-filled database and helpers, with no screen
 * involved. It covers per-catalog progress counts, the wrong, random and collected problem
 * queries, search history and likes that are not duplicated, user updates, notice order, restoring
 * the stored user, bus delivery, preference defaults and image-cache sizing. Bus observers are
 * tied to one lazily built activity so that they are active.
 */
package com.syrifen.template

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.template.common.data.db.Catalog
import com.template.common.data.db.SearchHistory
import com.template.common.manager.DBDataManager as db
import com.template.common.manager.JsonDataManager
import com.template.common.utils.FileUtil
import com.template.common.utils.LiveDataBus
import com.template.common.utils.SPUtils
import com.template.user.manager.UserManager
import com.template.user.utils.SPKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class RulesTest : AppTest() {
    /**
     * The activity goes through create, start and resume, so it is a resumed owner; LiveData
     * delivers only to observers whose owner is at least started.
     */
    private val owner by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * Returns a list that grows with each value the bus delivers for this key and type after the
     * call.
     */
    private fun <T> events(key: String, type: Class<T>) = mutableListOf<T>().also { l -> LiveDataBus.get().with(key, type).observe(owner) { l += it } }
    /**
     * Loads the stored problem, sets its answer and writes it back, so later queries see the new
     * answer.
     */
    private fun answer(id: Long, a: String) = db.insertOrReplace(db.loadProblemByProblemId(id).apply { myAnswer = a })
    /**
     * Renders sections, exams and subjects as space-separated groups of id:finished/all, for
     * example 1:0/9, 2:0/9 for the two nine-problem sections.
     */
    private fun progress() = listOf(db.getSectionList(), db.getExamList(), db.getSubjectList())
        .joinToString(" ") { l: List<Catalog> -> l.joinToString { "${it.id}:${it.finishTopic}/${it.allTopic}" } }

    @Test
    fun progressPerChapterAndExamFollowsAnswers() {
        assertEquals("1:0/9, 2:0/9 5:0/6, 6:0/5 7:0/5, 8:0/4", progress())
        // By the next line, three of these answers fall in catalog 1, one each in 2, 5 and 8, and
        // none in 6 or 7.
        mapOf(1L to "A", 2L to "B", 6L to "B", 10L to "C", 19L to "B", 35L to "B").forEach { (id, a) -> answer(id, a) }
        assertEquals("1:3/9, 2:1/9 5:1/6, 6:0/5 7:0/5, 8:1/4", progress())
        // An empty answer no longer counts as finished, so catalog 1 drops from 3 to 2.
        answer(2, "")
        assertEquals("1:2/9", progress().substringBefore(","))
    }

    @Test
    fun wrongRandomAndCollectedProblems() {
        assertEquals(10, db.loadProblemListByRandom().map { it.id }.toSet().size)
        val all = (1L..38).map(db::loadProblemByProblemId)
        all.forEach { it.myAnswer = it.rightAnswer.replace(",", "") }
        // AC against A,C counts as right, so the comparison ignores commas; id 7, with A against
        // A,C, counts as wrong.
        all[2].apply { rightAnswer = "A,C"; myAnswer = "AC" }
        all[6].apply { rightAnswer = "A,C"; myAnswer = "A" }
        all[1].myAnswer = "A"
        listOf(0, 9, 37).forEach { all[it].myAnswer = "" }
        db.insertOrReplaceInTx(all)
        assertEquals(listOf(2L, 7L), db.loadProblemListByError().map { it.id })
        // With only ids 1, 10 and 38 unanswered, the random set shrinks to exactly those, so it
        // draws only from unanswered problems.
        assertEquals(setOf(1L, 10L, 38L), db.loadProblemListByRandom().map { it.id }.toSet())
        // Ids arrive as strings, the empty one is skipped and list order is kept; a null list
        // gives an empty result.
        assertEquals(listOf(5L, 12L), db.loadProblemListByCollection(listOf("5", "", "12")).map { it.id })
        assertEquals(0, db.loadProblemListByCollection(null).size)
    }

    @Test
    fun searchHistoryLikesAndUserAreStoredOnce() {
        val id = db.insertSearchHistory(SearchHistory(null, "期货", 1, ""))
        // The same content and type returns the existing row id instead of adding a row.
        assertEquals(id, db.insertSearchHistory(SearchHistory(null, "期货", 1, "")))
        db.insertSearchHistory(SearchHistory(null, "KDJ", 2, ""))
        assertEquals(listOf("期货"), db.getSearchHistoryByType(1).map { it.content })
        assertEquals(listOf("KDJ"), db.getSearchHistoryByType(2).map { it.content })

        val like = db.insertLike(10000, "n1", "news", 1)!!
        // A like with the same user, id and type replaces the earlier one, so only times 2 and 3
        // remain.
        db.insertLike(10000, "n1", "news", 2)
        db.insertLike(10000, "n2", "news", 3)
        assertEquals(listOf(2L, 3L), db.loadLikeByType(10000, "news").map { it.time })
        db.deleteLike(like)
        assertNull(db.loadLikeByLikeId(10000, "n1", "news"))

        db.updateUser(db.getUserDataByPhoneNumber("18512345678")!!.apply { userName = "新名字" })
        assertEquals("新名字", db.getUserDataByPhoneNumber("18512345678")!!.userName)
    }

    @Test
    fun noticesNewestFirst() {
        val times = JsonDataManager.getGongGaoList(app).map { it.time }
        assertEquals("2023-05-20", times[0])
        assertEquals(times.sortedDescending(), times)
    }

    @Test
    fun userManagerRestoresStoredUser() {
        UserManager.mUser = db.getUserDataById(10000)
        UserManager.init(app)
        assertNull(UserManager.mUser)
        SPUtils.put(app, SPKeys.getUserInfoKey(app), 10000L)
        UserManager.init(app)
        assertEquals("测试账号", UserManager.mUser!!.userName)
    }

    @Test
    fun liveDataBusDoesNotReplay() {
        val data = LiveDataBus.get().with("rules", String::class.java)
        assertSame(data, LiveDataBus.get().with("rules", String::class.java))
        // This value is set before anyone observes; a plain LiveData would hand its last value to
        // a new active observer.
        data.value = "old"
        val got = events("rules", String::class.java)
        data.value = "new"
        assertEquals(listOf("new"), got)
    }

    @Test
    fun spUtilsDefaultsAndRoundTrip() {
        assertEquals("", SPUtils.getString(app, "s"))
        assertEquals(0, SPUtils.getInt(app, "i"))
        assertEquals(0L, SPUtils.getLong(app, "l"))
        assertTrue(SPUtils.getBoolean(app, "b", true))
        SPUtils.put(app, "s", "x"); SPUtils.put(app, "i", 3); SPUtils.put(app, "l", 5L); SPUtils.put(app, "b", false)
        assertEquals("x", SPUtils.getString(app, "s"))
        assertEquals(3, SPUtils.getInt(app, "i"))
        assertEquals(5L, SPUtils.getLong(app, "l"))
        assertFalse(SPUtils.getBoolean(app, "b", true))
    }

    @Test
    fun imageCacheSizeAndClearing() {
        val dir = Glide.getPhotoCacheDir(app)!!
        File(dir, "a").writeBytes(ByteArray(1536))
        assertEquals("1.5KB", FileUtil.getCacheSize(app))
        File(dir, "b").writeBytes(ByteArray(3 shl 19))
        // Adding 3 shl 19 = 1572864 bytes makes 1574400 bytes in all, about 1.50 MB, so the unit
        // switches to MB with one decimal.
        assertEquals("1.5MB", FileUtil.getCacheSize(app))
        val got = events("key_clear_cache_success", Boolean::class.java)
        FileUtil.clearImageAllCache(app)
        // The success event can arrive after clearImageAllCache returns, so the test polls the
        // list.
        waitFor { got == listOf(true) }
        assertEquals("0.0KB", FileUtil.getCacheSize(app))
    }
}
