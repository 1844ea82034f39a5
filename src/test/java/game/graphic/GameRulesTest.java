/*
 * Checks the sprite and enemy-group rules under Robolectric without drawing anything. Each test
 * builds its roles with role() and moves sprites forward with update over a 480x320 area. It then
 * reads back what the code exposes: the current action, damage, hp, position, id and name. The two
 * spawn tests share the GameManager singleton, so each one resets it first, and one of them
 * presets the defeat count. The direction test runs Texture.getDirection over a table of angles.
 */
package game.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import game.GameManager;
import game.resource.Role;
import game.resource.Texture;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game screen rests on: action changes, damage, directions and spawning. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/**
	 * Gives every role the same speeds of 2, so the frame counts the tests rely on are the same
	 * for each role.
	 */
	private static Role role(String name, int hp) {
		Role role = new Role();
		role.name = name;
		role.hp = hp;
		role.mov_speed = 2;
		role.atk_speed = 2;
		return role;
	}

	/**
	 * Each call is one game tick over a 480x320 area, so count updates step the sprite's animation
	 * count frames forward.
	 */
	private static void updates(Sprite sprite, int count) {
		for (int i = 0; i < count; i++) {
			sprite.update(480, 320);
		}
	}

	@Test
	public void anActionChangesOnlyFromAFinishedOrBreakableOne() {
		SpPlayer hero = new SpPlayer(role("gunyu", 3));
		assertTrue(hero.setAction(Texture.ACTION_ATTACK, Texture.DIRECTION_TOP));
		// An attack carries damage 1 while it runs, and standing carries 0, as checked further
		// down.
		assertEquals(1, hero.getCurActionDamage());

		// an attack runs 4 frames of 5 updates; its last frame starts at update 19
		updates(hero, 18);
		// After 18 updates the attack is not yet on its last frame, so the change is refused.
		// Update 19 reaches that frame, and then the change is accepted.
		assertFalse(hero.setAction(Texture.ACTION_STAND, Texture.DIRECTION_TOP));
		updates(hero, 1);
		assertTrue(hero.setAction(Texture.ACTION_STAND, Texture.DIRECTION_TOP));
		assertEquals(0, hero.getCurActionDamage());

		// Asking for the action and direction already set returns false. Moving can be left at
		// once, so standing is accepted straight after it.
		assertFalse(hero.setAction(Texture.ACTION_STAND, Texture.DIRECTION_TOP));
		assertTrue(hero.setAction(Texture.ACTION_MOVE, Texture.DIRECTION_LEFT));
		assertTrue(hero.setAction(Texture.ACTION_STAND, Texture.DIRECTION_LEFT));
	}

	@Test
	public void oneAttackCostsOneHpOnceAndHpStopsAtZero() {
		SpPlayer hero = new SpPlayer(role("gunyu", 2));
		// A standing enemy does no harm, so hp and action both stay as they were.
		hero.setAction(Texture.ACTION_STAND, Texture.DIRECTION_BOTTOM);
		SpEnemy idle = new SpEnemy(role("farmer", 1));
		idle.setAction(Texture.ACTION_STAND, Texture.DIRECTION_TOP);
		hero.hitBy(idle);
		assertEquals(2, hero.getHp());
		assertEquals(Texture.ACTION_STAND, hero.getCurActionName());

		SpEnemy enemy = new SpEnemy(role("farmer", 1));
		enemy.setId(1);
		enemy.setAction(Texture.ACTION_ATTACK, Texture.DIRECTION_TOP);
		hero.hitBy(enemy);
		assertEquals(1, hero.getHp());
		assertEquals(Texture.ACTION_HURT, hero.getCurActionName());
		// A second hit from the same attacking enemy while hurt is not counted again, so hp stays
		// 1.
		hero.hitBy(enemy);
		assertEquals(1, hero.getHp());

		// leaving the hurt state forgets the attacks already taken
		updates(hero, 29);
		// After 29 updates the hurt action can be left, and the same enemy's hit then counts
		// again, taking hp from 1 to 0.
		assertTrue(hero.setAction(Texture.ACTION_STAND, Texture.DIRECTION_BOTTOM));
		hero.hitBy(enemy);
		assertEquals(0, hero.getHp());
		// Another counted hit at hp 0 leaves hp at 0 and does not go below it.
		updates(hero, 29);
		hero.setAction(Texture.ACTION_STAND, Texture.DIRECTION_BOTTOM);
		hero.hitBy(enemy);
		assertEquals(0, hero.getHp());
	}

	@Test
	public void directionsSplitTheCircleInQuarters() {
		// Angles are paired with the expected directions, and each boundary is tested from both
		// sides. Right covers (-45, 45], bottom (45, 135], left from 135 exclusive round to -135
		// inclusive, and top (-135, -45]. For example, 45 gives right but 45.5 gives bottom.
		float[] degrees = { 0, 45, 45.5f, 90, 135, 135.5f, 180, -44.5f, -45, -134.5f, -135, -180 };
		int[] expected = { Texture.DIRECTION_RIGHT, Texture.DIRECTION_RIGHT, Texture.DIRECTION_BOTTOM,
				Texture.DIRECTION_BOTTOM, Texture.DIRECTION_BOTTOM, Texture.DIRECTION_LEFT,
				Texture.DIRECTION_LEFT, Texture.DIRECTION_RIGHT, Texture.DIRECTION_TOP, Texture.DIRECTION_TOP,
				Texture.DIRECTION_LEFT, Texture.DIRECTION_LEFT };
		for (int i = 0; i < degrees.length; i++) {
			// The angle is the failure message, so a mismatch names the angle that failed.
			assertEquals("" + degrees[i], expected[i], Texture.getDirection(degrees[i]));
		}
	}

	@Test
	public void enemiesSpawnEvery30UpdatesOnTheEdgesAtMostFour() {
		// Resetting starts ids and the defeat count from zero, since the singleton outlives each
		// test.
		GameManager.getInstance().reset();
		SpPlayer hero = new SpPlayer(role("gunyu", 3));
		hero.setPosition(240, 160);
		SpEnemyGroup group = new SpEnemyGroup();
		// With no enemy config set, 40 rounds spawn nothing, even with a null player.
		for (int i = 0; i < 40; i++) {
			group.update(480, 320, null);
			group.randomNewEnemy(480, 320, hero, null);
		}
		assertEquals(0, group.getCurrentLifeEnemyCount());

		ArrayList<Role> config = new ArrayList<>();
		config.add(role("farmer", 1));
		config.add(role("robber1", 1));
		group.setEnemyConfig(config);
		for (int i = 1; i <= 300; i++) {
			group.update(480, 320, hero);
			group.randomNewEnemy(480, 320, hero, null);
			// The expected count is min(i / 30, 4). For example, i = 59 gives 1 and i = 150 gives
			// 4, the cap.
			assertEquals(Math.min(i / 30, 4), group.getCurrentLifeEnemyCount());
			if (i % 30 == 0 && i <= 120) {
				// The spawn at round i is list index i / 30 - 1. It sits on an edge of the 480x320
				// area, takes ids from 0 up, and with no defeats is always the first config kind.
				SpEnemy newest = group.enemies.get(i / 30 - 1);
				PointF p = newest.getPosition();
				assertTrue(p.toString(), p.x == 0 || p.x == 480 || p.y == 0 || p.y == 320);
				assertEquals(i / 30 - 1, newest.getId());
				assertEquals("farmer", newest.getName());
			}
		}

		SpEnemy dead = group.enemies.get(0);
		// enemyDead adds to enemy_defeated, and cleanDead then takes the enemy out of the list.
		group.enemyDead(dead);
		group.cleanDead();
		assertEquals(3, group.getCurrentLifeEnemyCount());
		assertFalse(group.enemies.contains(dead));
		assertEquals(1, GameManager.getInstance().enemy_defeated);
	}

	@Test
	public void strongerKindsJoinAsDefeatsGrowWithinTheTable() {
		GameManager.getInstance().reset();
		// With 100 defeats, the later config kinds become possible.
		GameManager.getInstance().enemy_defeated = 100;
		SpPlayer hero = new SpPlayer(role("gunyu", 3));
		ArrayList<Role> config = new ArrayList<>();
		config.add(role("farmer", 1));
		config.add(role("robber1", 1));
		config.add(role("robber2", 2));
		SpEnemyGroup group = new SpEnemyGroup();
		group.setEnemyConfig(config);
		Set<String> kinds = new HashSet<>();
		// The test runs 1800 rounds and clears the list every round, so the cap of four never
		// blocks a spawn. All three kinds are seen, and nothing outside the table appears.
		for (int i = 0; i < 60 * 30; i++) {
			group.update(480, 320, hero);
			group.randomNewEnemy(480, 320, hero, null);
			for (SpEnemy e : group.enemies) {
				kinds.add(e.getName());
			}
			group.enemies.clear();
		}
		assertEquals(3, kinds.size());
	}
}
