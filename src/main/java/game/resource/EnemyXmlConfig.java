/*
 * Builds the enemy list once, in the constructor, by parsing the enemies.xml asset through the
 * XMLParser tag callbacks. Each enemy element becomes one Role.
 */
package game.resource;

import android.content.res.AssetManager;

import hfg.content.XMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public final class EnemyXmlConfig extends XMLParser {

    private final ArrayList<Role> enemies = new ArrayList<>();

    public EnemyXmlConfig(AssetManager am) {
        InputStream isXml = null;

        // A missing asset or a parse error is swallowed, which keeps whatever enemies were added
        // before the failure, possibly none.
        try {
            isXml = am.open("enemies.xml");
            parseXMLStream(isXml);
        } catch (IOException | XmlPullParserException ignored) {
        } finally {
            if (isXml != null) {
                try {
                    isXml.close();
                } catch (IOException ignored) {}
            }
        }
    }

    /**
     * Returns the live list itself, so changes made by callers affect this config.
     */
    public ArrayList<Role> getEnemyConfig() {
        return enemies;
    }

    @Override
    protected void onTagStart(String tag) {
        // Only enemy tags add a Role; the root and any other tag are skipped.
        if (!"enemy".equals(tag)) {
            return;
        }
        Role enemy = new Role();
        enemy.name = getAttributeValue("name", "robber1");
        enemy.hp = getAttributeValue("hp", 1);
        enemy.mov_speed = getAttributeValue("mov_speed", 2);
        enemy.atk_speed = getAttributeValue("atk_speed", 2);
        enemies.add(enemy);
    }

    @Override
    protected void onTagEnd(String tag) {
    }

}
