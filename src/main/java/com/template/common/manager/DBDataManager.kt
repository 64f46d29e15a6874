/*
 * Wraps greenDAO access to users, search history, messages, likes and the exam problem bank in one
 * singleton. Each DAO is fetched from DatabaseManager's session on first use and cached from then
 * on. The catalog builders walk from exam or chapter rows through section rows down to problem
 * rows. A problem counts as answered when its MyAnswer is not the empty string, and the random and
 * error loaders use the same test. Like and search-history inserts look for a matching row first,
 * so a repeat reuses or overwrites that row instead of adding another.
 */
package com.template.common.manager

import com.template.common.data.db.Catalog
import com.template.common.data.db.Like
import com.template.common.data.db.Message
import com.template.common.data.db.OptionTable
import com.template.common.data.db.Problem
import com.template.common.data.db.SearchHistory
import com.template.common.data.db.User
import com.template.common.greendao.ChapterDao
import com.template.common.greendao.ExamDao
import com.template.common.greendao.LikeDao
import com.template.common.greendao.MessageDao
import com.template.common.greendao.OptionTableDao
import com.template.common.greendao.ProblemDao
import com.template.common.greendao.SearchHistoryDao
import com.template.common.greendao.SectionDao
import com.template.common.greendao.UserDao

object DBDataManager {


    /**
     * Being lazy, the session is read only when this DAO is first touched, so it must be ready by
     * then; a session replaced later is not picked up.
     */
    private val userDataDao: UserDao by lazy {
        DatabaseManager.greenDaoSession.userDao
    }

    private val searchHistoryDao: SearchHistoryDao by lazy {
        DatabaseManager.greenDaoSession.searchHistoryDao
    }

    private val messageDao: MessageDao by lazy {
        DatabaseManager.greenDaoSession.messageDao
    }

    private val likeDao: LikeDao by lazy {
        DatabaseManager.greenDaoSession.likeDao
    }

    private val examDao: ExamDao by lazy {
        DatabaseManager.greenDaoSession.examDao
    }

    private val problemDao: ProblemDao by lazy {
        DatabaseManager.greenDaoSession.problemDao
    }

    private val chapterDao: ChapterDao by lazy {
        DatabaseManager.greenDaoSession.chapterDao
    }

    private val sectionDao: SectionDao by lazy {
        DatabaseManager.greenDaoSession.sectionDao
    }

    private val optionTableDao: OptionTableDao by lazy {
        DatabaseManager.greenDaoSession.optionTableDao
    }


    /**
     * 根据id获取用户信息
     */
    fun getUserDataById(userId: Long): User? {
        // unique() gives null when no row matches and throws when more than one does.
        return userDataDao.queryBuilder().where(
            UserDao.Properties.Id.eq(userId)
        ).unique()
    }

    /**
     * Same null and throw behaviour as the id lookup, so each phone number must belong to at most
     * one user.
     */
    fun getUserDataByPhoneNumber(phoneNumber: String): User? {
        return userDataDao.queryBuilder().where(
            UserDao.Properties.PhoneNumber.eq(phoneNumber)
        ).unique()
    }

    /**
     * 新增/更新用户信息
     */
    fun updateUser(user: User): Long {
        // A user whose key matches an existing row replaces that row; the returned value is the
        // row id.
        return userDataDao.insertOrReplace(user)
    }

    fun getSearchHistoryByType(type: Int): List<SearchHistory> {
        // Every history row of every type is loaded and then filtered in memory, so the cost
        // follows the whole table.
        val historyList = searchHistoryDao.loadAll()
        return historyList.filter { it.type == type }
    }

    fun deleteSearchHistory() {
        // Clears all types at once, not only those of one type.
        searchHistoryDao.deleteAll()
    }

    fun insertSearchHistory(data: SearchHistory): Long {
        // The lookup matches on content alone. If a row with the same text exists, its id is
        // returned and nothing is written, so that row keeps its own type and other fields.
        val result = searchHistoryDao.queryBuilder().where(
            SearchHistoryDao.Properties.Content.eq(data.content)
        ).unique()

        return if (result != null) {
            result.id!!
        } else {
            searchHistoryDao.insert(data)
        }
    }

    fun getMessages(userId: Long, type: Int, isRead: Int): List<Message> {
        val queryBuilder = messageDao.queryBuilder()
        // Conditions passed together to where() are joined with AND.
        queryBuilder.where(
            MessageDao.Properties.UserId.eq(userId),
            MessageDao.Properties.Type.eq(type),
            MessageDao.Properties.IsRead.eq(isRead)
        )
        return queryBuilder.list()
    }

    /**
     * Without the isRead condition, both read and unread messages of the type are returned.
     */
    fun getMessages(userId: Long, type: Int): List<Message> {
        val queryBuilder = messageDao.queryBuilder()
        queryBuilder.where(
            MessageDao.Properties.UserId.eq(userId),
            MessageDao.Properties.Type.eq(type)
        )
        return queryBuilder.list()
    }

    fun setMessageRead(message: List<Message>) {
        // No field is changed here. Each message is stored with whatever values it already holds,
        // and all of them are written in one transaction.
        messageDao.updateInTx(message)
    }

    fun insertMessageData(message: Message) {
        messageDao.insertOrReplace(message)
    }

    fun loadLikeByLikeId(userId: Long, likeId: String, type: String): Like? {
        return likeDao.queryBuilder().where(
            LikeDao.Properties.UserId.eq(userId),
            LikeDao.Properties.LikeId.eq(likeId),
            LikeDao.Properties.Type.eq(type)
        ).unique()
    }

    fun loadLikeByType(userId: Long, type: String): List<Like> {
        return likeDao.queryBuilder().where(
            LikeDao.Properties.UserId.eq(userId),
            LikeDao.Properties.Type.eq(type)
        ).list()
    }

    fun insertLike(userId: Long, likeId: String, type: String, time: Long): Like? {
        // An existing like is identified by the triple of user, liked id and type.
        var like = loadLikeByLikeId(userId, likeId, type)
        if (like == null) {
            // A null key lets greenDAO assign a new one on insert. The constructor takes type
            // before likeId, the reverse of this method's parameters.
            like = Like(
                null,
                userId,
                type,
                likeId,
                time
            )
        } else {
            // Only the time changes, so the insertOrReplace below overwrites the same row through
            // its key.
            like.time = time
        }
        // A row id of -1 yields null; any other id returns the same entity, whose key is now set.
        return if (likeDao.insertOrReplace(like) == -1L) null
        else like
    }

    fun deleteLike(likeData: Like): Boolean {
        // Deletion goes by the entity's key, and true is returned whatever happened.
        likeDao.delete(likeData)
        return true
    }

    fun getExamList(): List<Catalog> {
        val list = mutableListOf<Catalog>()
        // Only exams of type "SIMULATION" are listed; getSubjectList repeats this with "HISTORY".
        val examList = examDao.queryBuilder().where(
            ExamDao.Properties.Type.eq("SIMULATION")
        ).list()
        for (exam in examList) {
            val problemList = problemDao.queryBuilder().where(
                ProblemDao.Properties.ExamId.eq(exam.id)
            ).list()
            // The unanswered problems of the exam (empty MyAnswer). The Catalog gets the answered
            // count as total minus unanswered: with 10 problems and 3 blank, it gets 7 and 10.
            val problemUnFinishList = problemDao.queryBuilder().where(
                ProblemDao.Properties.MyAnswer.eq(""),
                ProblemDao.Properties.ExamId.eq(exam.id)
            ).list()
            list.add(
                Catalog(
                    exam.id.toInt(),
                    exam.title,
                    problemList.size - problemUnFinishList.size,
                    problemList.size
                )
            )
        }

        return list
    }

    fun getSectionList(): List<Catalog> {
        val list = mutableListOf<Catalog>()
        // Every chapter is listed, so a chapter without sections yields 0 answered out of 0.
        val chapterList = chapterDao.loadAll()
        for (chapter in chapterList) {
            // Sections are matched on the chapter's index, not on its database key.
            val sectionList = sectionDao.queryBuilder().where(
                SectionDao.Properties.ChapterId.eq(chapter.index)
            ).list()
            var total = 0
            var unFinish = 0
            for (section in sectionList) {
                // A section's problems are stored under the section's examId.
                val problemList = problemDao.queryBuilder().where(
                    ProblemDao.Properties.ExamId.eq(section.examId)
                ).list()
                val problemUnFinishList = problemDao.queryBuilder().where(
                    ProblemDao.Properties.MyAnswer.eq(""),
                    ProblemDao.Properties.ExamId.eq(section.examId)
                ).list()
                // Here total sums all problems and unFinish sums the unanswered ones over every
                // section of the chapter. Two sections with 5 and 4 problems, 2 of them blank,
                // give a Catalog of 7 answered out of 9.
                total += problemList.size
                unFinish += problemUnFinishList.size
            }
            list.add(
                Catalog(
                    chapter.index,
                    chapter.title,
                    total - unFinish,
                    total
                )
            )
        }

        return list
    }

    fun getSubjectList(): List<Catalog> {
        val list = mutableListOf<Catalog>()
        val examList = examDao.queryBuilder().where(
            ExamDao.Properties.Type.eq("HISTORY")
        ).list()
        for (exam in examList) {
            val problemList = problemDao.queryBuilder().where(
                ProblemDao.Properties.ExamId.eq(exam.id)
            ).list()
            val problemUnFinishList = problemDao.queryBuilder().where(
                ProblemDao.Properties.MyAnswer.eq(""),
                ProblemDao.Properties.ExamId.eq(exam.id)
            ).list()
            list.add(
                Catalog(
                    exam.id.toInt(),
                    exam.title,
                    problemList.size - problemUnFinishList.size,
                    problemList.size
                )
            )
        }

        return list
    }

    fun loadProblemByProblemId(id: Long): Problem {
        // Fetched by primary key through a query, so unique() sees at most one row.
        return problemDao.queryBuilder().where(
            ProblemDao.Properties.Id.eq(id)
        ).unique()
    }

    fun loadProblemListByExamId(id: Int): List<Problem> {
        // The Int argument is compared against ProblemDao's ExamId column.
        return problemDao.queryBuilder().where(
            ProblemDao.Properties.ExamId.eq(id)
        ).list()
    }

    fun loadProblemListByChapterId(id: Int): List<Problem> {
        val result = mutableListOf<Problem>()
        // Problems are concatenated in the order the sections come back, with no sorting
        // afterwards.
        val sectionList = sectionDao.queryBuilder().where(
            SectionDao.Properties.ChapterId.eq(id)
        ).list()
        for (section in sectionList) {
            result.addAll(
                problemDao.queryBuilder().where(
                    ProblemDao.Properties.ExamId.eq(section.examId)
                ).list()
            )
        }

        return result
    }

    fun loadProblemListByRandom(): List<Problem> {
        // Only unanswered problems are drawn, in a new order on each call. With 25 unanswered the
        // result holds 10; with 4 it holds all 4.
        return problemDao.queryBuilder().where(
            ProblemDao.Properties.MyAnswer.eq("")
        ).list().shuffled().take(10)
    }

    fun loadProblemListByError(): List<Problem> {
        // Only answered problems are candidates. Unanswered ones are never counted as errors.
        val list = problemDao.queryBuilder().where(
            ProblemDao.Properties.MyAnswer.notEq("")
        ).list()
        // Commas are stripped from the right answer before comparing. Right answer "A,C" with my
        // answer "AC" counts as correct, while "A" or "CA" counts as an error.
        return list.filter {
            it.rightAnswer.replace(",", "") != it.myAnswer
        }
    }

    fun loadProblemListByCollection(ids: List<String>?): List<Problem> {
        // A null or empty id list gives an empty list without touching the database.
        if (ids.isNullOrEmpty()) return mutableListOf()
        val result = mutableListOf<Problem>()
         ids.forEach {
             // Empty strings are skipped. Any other entry is parsed with toLong, which throws
             // NumberFormatException if it is not a number.
             if (it.isNotEmpty()) result.add(problemDao.load(it.toLong()))
         }
        return result
    }

    fun loadOptionListByProblemId(id: Long): List<OptionTable> {
        // Returns every option row linked to the problem's id, in the order the query gives.
        return optionTableDao.queryBuilder().where(
            OptionTableDao.Properties.ProblemId.eq(id)
        ).list()
    }

    fun insertOrReplace(problem: Problem) {
        // A problem whose key matches an existing row replaces it; a problem with a new key is
        // inserted.
        problemDao.insertOrReplace(problem)
    }

    fun insertOrReplaceInTx(problems: List<Problem>) {
        // The whole list is written in one transaction.
        problemDao.insertOrReplaceInTx(problems)
    }

}
