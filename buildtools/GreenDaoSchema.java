/*
 * Builds one greenDAO schema in memory, then generates its entity and DAO sources. Each addEntity
 * call declares a table, and the add...Property calls after it declare that table's columns in
 * order. The whole schema must be described before generateAll runs, because generation reads it
 * once at the end.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * Writes the greenDAO entities (com.template.common.data.db) and DAOs (com.template.common.greendao)
 * into the directory given as the only argument. Property order is the entities' constructor order.
 */
public class GreenDaoSchema {

    public static void main(String[] args) throws Exception {
        // Schema version 1; the string is the package for the entity classes.
        Schema schema = new Schema(1, "com.template.common.data.db");
        schema.setDefaultJavaPackageDao("com.template.common.greendao");

        Entity user = schema.addEntity("User");
        // addIdProperty declares a nullable Long primary key named id, stored in column _id.
        user.addIdProperty();
        user.addStringProperty("phoneNumber");
        user.addStringProperty("password");
        user.addStringProperty("userName");
        user.addStringProperty("icon");
        // notNull makes the column NOT NULL and the generated field a primitive int.
        user.addIntProperty("sex").notNull();
        user.addStringProperty("signature");

        Entity searchHistory = schema.addEntity("SearchHistory");
        searchHistory.addIdProperty();
        searchHistory.addStringProperty("content");
        searchHistory.addIntProperty("type").notNull();
        searchHistory.addStringProperty("remark");

        Entity message = schema.addEntity("Message");
        message.addIdProperty();
        message.addLongProperty("userId").notNull();
        message.addStringProperty("title");
        message.addStringProperty("subTitle");
        message.addStringProperty("content");
        message.addStringProperty("time");
        message.addIntProperty("type").notNull();
        message.addIntProperty("isRead").notNull();

        // Like rows serve both likes and footprints. As the activities in this document write
        // them, type holds news, product or footprint, and likeId holds a product id or a whole
        // News as JSON.
        Entity like = schema.addEntity("Like");
        like.addIdProperty();
        like.addLongProperty("userId").notNull();
        like.addStringProperty("type");
        like.addStringProperty("likeId");
        like.addLongProperty("time").notNull();

        Entity exam = schema.addEntity("Exam");
        // Unlike addIdProperty, this declares the key as a non-null long in column _id.
        exam.addLongProperty("id").columnName("_id").primaryKey().notNull();
        exam.addStringProperty("title");
        exam.addStringProperty("type");

        Entity problem = schema.addEntity("Problem");
        problem.addLongProperty("id").columnName("_id").primaryKey().notNull();
        problem.addStringProperty("title");
        problem.addStringProperty("type");
        problem.addStringProperty("rightAnswer");
        problem.addStringProperty("myAnswer");
        problem.addStringProperty("explain");
        problem.addStringProperty("knowledgePoint");
        problem.addLongProperty("examId").notNull();

        // Chapter and Section declare no primary key property.
        Entity chapter = schema.addEntity("Chapter");
        chapter.addIntProperty("index").notNull();
        chapter.addStringProperty("title");

        Entity section = schema.addEntity("Section");
        section.addIntProperty("chapterId").notNull();
        section.addLongProperty("examId").notNull();

        Entity optionTable = schema.addEntity("OptionTable");
        optionTable.addLongProperty("id").columnName("_id").primaryKey().notNull();
        optionTable.addStringProperty("value");
        optionTable.addStringProperty("answer");
        optionTable.addLongProperty("problemId").notNull();

        // Creates the output directory first, in case it does not exist yet when generation writes
        // into it.
        new java.io.File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
