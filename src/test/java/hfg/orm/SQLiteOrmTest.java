/*
 * Checks SQLiteDao on a score table. Before each test the table is created directly in a temporary
 * file, then opened through a SQliteFactory subclass with "id" as the key column. Score's field
 * names match the column names. The tests cover inserting, updating all or some columns, querying,
 * counting, deleting, null text, writes that fail and return false, and queryGroup matching quoted
 * values as text.
 */
package hfg.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SQLiteOrmTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SQLiteDao<Score> dao;

	/** How a caller uses the factory: open a database file, get a dao for a bean. */
	static class ScoreDb extends SQliteFactory {
		@SuppressWarnings("unchecked")
		SQLiteDao<Score> open(String folder) throws FileNotFoundException {
			// getORMDao returns an untyped dao, hence the cast. The file must already be named
			// game.db in the given folder, otherwise FileNotFoundException is thrown, as the last
			// test shows.
			return (SQLiteDao<Score>) getORMDao(initSqlitePath(folder, "game.db"), Score.class, "id");
		}
	}

	private static Score score(long id, String hero, int kills, boolean won) {
		Score s = new Score();
		s.id = id;
		s.hero = hero;
		s.kills = kills;
		s.time = 1.5;
		s.won = won;
		return s;
	}

	@Before
	public void openDatabase() throws Exception {
		File file = new File(tmp.getRoot(), "game.db");
		// AUTOINCREMENT makes inserts with id 0 get ids 1, 2, 3. UNIQUE on hero makes a second row
		// with the same hero fail.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE score (id INTEGER PRIMARY KEY AUTOINCREMENT, hero TEXT UNIQUE, kills INTEGER,"
				+ " time REAL, won INTEGER)");
		db.close();
		dao = new ScoreDb().open(tmp.getRoot().getPath());
	}

	@Test
	public void beansAreSavedUpdatedQueriedCountedAndDeleted() {
		dao.insertEntity(score(0, "gunyu", 5, true));
		dao.insertEntity(score(0, "zhanfei", 7, false));
		dao.insertEntity(score(0, "zhaoyun", 9, true));
		assertEquals(3, dao.getCnt(null));

		// The fifth query argument orders the rows, as the "kills DESC" query below shows.
		Score first = dao.querySingleEntity("hero=?", new String[] { "gunyu" }, null, null, null);
		assertEquals(1, first.id);
		assertEquals(5, first.kills);
		assertEquals(1.5, first.time, 0);
		assertEquals(true, first.won);

		first.kills = 6;
		first.hero = "guan yu";
		// Inserting a bean whose id 1 is already stored rewrites that row (hero becomes "guan yu")
		// rather than adding one, so the count stays 3.
		dao.insertEntity(first);
		assertEquals(3, dao.getCnt(null));
		first.kills = 99;
		first.hero = "renamed";
		// Only the named column kills is written. The changed hero "renamed" is not stored.
		dao.updateEntity(first, "kills");
		Score again = dao.querySingleEntity("id=1", null, null, null, null);
		assertEquals(99, again.kills);
		assertEquals("guan yu", again.hero);
		again.hero = "gunyu";
		dao.updateEntity(again);

		// The boolean won is stored as 1, and kills DESC puts gunyu's 99 before zhaoyun's 9.
		ArrayList<Score> won = dao.query("won=1", null, null, null, "kills DESC");
		assertEquals(2, won.size());
		assertEquals("gunyu", won.get(0).hero);
		assertEquals(2, dao.queryGroup(new String[] { "gunyu", "zhanfei" }, "hero").size());
		// Only the rows with 99 and 9 kills match.
		assertEquals(2, dao.getCnt("kills > 8"));

		dao.deleteEntities(won);
		assertEquals(1, dao.getCnt(null));
		assertEquals("zhanfei", dao.query(null, null, null, null, null).get(0).hero);
	}

	@Test
	public void aNullTextIsSavedAsNullAndAFailedWriteGivesFalse() {
		assertTrue(dao.insertEntity(score(0, "gunyu", 5, true)));
		// A null hero is stored as NULL and found with IS NULL.
		assertTrue(dao.insertEntity(score(0, null, 7, false)));
		Score nameless = dao.querySingleEntity("hero IS NULL", null, null, null, null);
		assertEquals(7, nameless.kills);

		// A duplicate hero breaks UNIQUE, so the insert and both updates return false. Setting
		// hero back to null lets the full update succeed.
		assertFalse(dao.insertEntity(score(0, "gunyu", 1, false)));
		nameless.hero = "gunyu";
		assertFalse(dao.updateEntity(nameless));
		assertFalse(dao.updateEntity(nameless, "hero"));
		nameless.hero = null;
		nameless.kills = 8;
		assertTrue(dao.updateEntity(nameless));
		assertEquals(1, dao.getCnt("hero IS NULL AND kills = 8"));
		assertEquals(2, dao.getCnt(null));
	}

	@Test
	public void queryGroupQuotesValuesAndEmptyOrMissingInputsGiveNothing() throws Exception {
		// queryGroup matches each value as literal text. "o'k" finds its one row, and the string
		// holding quotes and OR finds none, because no hero equals it.
		dao.insertEntity(score(0, "o'k", 1, false));
		dao.insertEntity(score(0, "x') OR ('1'='1", 2, false));
		assertEquals(1, dao.queryGroup(new String[] { "o'k" }, "hero").size());
		assertEquals(0, dao.queryGroup(new String[] { "x' OR '1'='1" }, "hero").size());
		// An empty value array gives null. A query with no match gives an empty list rather than
		// null.
		assertNull(dao.queryGroup(new String[0], "hero"));
		assertEquals(0, dao.query("kills > 5", null, null, null, null).size());

		// An empty key column name makes getORMDao return null.
		assertNull(new SQliteFactory().getORMDao(new SQliteUtil(new File(tmp.getRoot(), "game.db")), Score.class, ""));
		try {
			new ScoreDb().open(tmp.newFolder().getPath());
			fail();
		} catch (FileNotFoundException expected) {
			// no database file there
		}
	}
}

/**
 * The field names and types mirror the score columns, with won held as an INTEGER column.
 */
class Score {
	long id;
	String hero;
	int kills;
	double time;
	boolean won;

	public Score() {
	}
}
