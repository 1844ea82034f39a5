/*
 * Holds the app-wide values the activities share. These are preference keys, build switches, the
 * landscape screen size, the chosen hero, the loaded enemy configuration and the sound names. The
 * mutable static fields are filled at run time and read by later screens.
 */
package hfg.pixel.sangowuso;

import android.graphics.Point;

import game.resource.EnemyXmlConfig;
import game.resource.Role;

public final class AppMacro {

	/* 偏好设置名称 */
	static final String PREF_BGM_ON = "bgm_on";
	static final String PREF_EFF_ON = "eff_on";
	static final String PREF_ENEMY_DEFEAT = "enemy_defeat";

	/* true-截屏 false-不截屏 */
	static final boolean SCREEN_CAPTURE_ON = false;
	/* true-运行DEBUG任务 false-运行RELEASE任务 */
	static final boolean DEBUG = false;

	/* 设备屏幕尺寸 */
	static Point DEVICE_SCREEN_SIZE;
	/* 可用的角色名称 */
	static final String NAME_GUNYU = "gunyu";
	static final String NAME_ZHANFEI = "zhanfei";
	static final String NAME_ZHAOYUN = "zhaoyun";
	/* 英雄配置 */
	static Role player;
	/* 敌方配置 */
	static EnemyXmlConfig enemyConfig;

	/* 音效枚举 */
	public static final String SOUND_FAIL = "fail";
	public static final String SOUND_HURT = "hurt";
	public static final String SOUND_SWING = "swing";

}
