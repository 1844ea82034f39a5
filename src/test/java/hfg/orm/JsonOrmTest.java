/*
 * Round-trips public-field beans through JsonOrm: one bean per JSONObject, and lists through
 * JSONArray. It also checks what missing keys, null fields and numeric booleans turn into. Hero
 * has one field of each mapped type, and Flag holds only a boolean.
 */
package hfg.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonOrmTest {

	public static class Hero {
		public int hp;
		public long born;
		public float speed;
		public double range;
		public String name;
		public boolean alive;

		public Hero() {
		}
	}

	public static class Flag {
		public boolean on;

		public Flag() {
		}
	}

	private static Hero hero(String name, int hp) {
		Hero h = new Hero();
		h.name = name;
		h.hp = hp;
		h.born = 9000000000L;
		h.speed = 1.5f;
		h.range = 2.25;
		h.alive = true;
		return h;
	}

	@Test
	public void aBeanAndAListGoToJsonAndBack() throws Exception {
		JsonOrm<Hero> orm = new JsonOrm<>(Hero.class);
		JSONObject jo = orm.bean2Json(hero("gunyu", 3));
		assertEquals(3, jo.getInt("hp"));
		assertEquals("gunyu", jo.getString("name"));

		// The JSON is parsed again from its text, so the values come from parsed JSON and not from
		// the objects bean2Json built.
		Hero back = orm.json2Bean(new JSONObject(jo.toString()));
		assertEquals(3, back.hp);
		// 9000000000 is past the int range, so it only survives as a long.
		assertEquals(9000000000L, back.born);
		assertEquals(1.5f, back.speed, 0);
		assertEquals(2.25, back.range, 0);
		assertEquals("gunyu", back.name);
		assertTrue(back.alive);

		ArrayList<Hero> heroes = new ArrayList<>();
		heroes.add(hero("a", 1));
		heroes.add(hero("b", 2));
		JSONArray ja = orm.bean2Json(heroes);
		// The string and the empty object are both skipped, so only the two heroes come back. An
		// empty object on its own maps to null, as shown below.
		ja.put("not an object");
		ja.put(new JSONObject());
		List<Hero> list = orm.json2Bean(new JSONArray(ja.toString()));
		assertEquals(2, list.size());
		assertEquals("b", list.get(1).name);
		assertEquals(2, list.get(1).hp);
	}

	@Test
	public void missingKeysGiveDefaultsAndBooleansReadAsPositiveNumbers() throws Exception {
		// With only hp present, the long becomes 0, the float NaN and the String "".
		Hero h = new JsonOrm<>(Hero.class).json2Bean(new JSONObject("{\"hp\":2}"));
		assertEquals(0, h.born);
		assertTrue(Float.isNaN(h.speed));
		assertEquals("", h.name);
		assertNull(new JsonOrm<>(Hero.class).json2Bean(new JSONObject()));
		// A null String field leaves its key out of the JSON entirely.
		JSONObject nameless = new JsonOrm<>(Hero.class).bean2Json(hero(null, 1));
		assertFalse(nameless.has("name"));
		assertEquals(1, nameless.getInt("hp"));

		JsonOrm<Flag> flags = new JsonOrm<>(Flag.class);
		// A boolean read from a number is true for 1 and false for 0.
		assertTrue(flags.json2Bean(new JSONObject("{\"on\":1}")).on);
		assertFalse(flags.json2Bean(new JSONObject("{\"on\":0}")).on);
	}
}
