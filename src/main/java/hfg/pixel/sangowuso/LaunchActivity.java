/*
 * Runs the launch screen, where tapping one of three role images creates the shared player role
 * and opens the game screen. On creation, a background task loads character and enemy sprites, the
 * enemy config and three sound effects. While the screen is visible, a looping background track is
 * rebuilt and started on each resume and paused on each pause. Confirming exit from the back-key
 * dialog releases the music, sound and sprite singletons before finishing.
 */
package hfg.pixel.sangowuso;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import game.resource.EnemyXmlConfig;
import game.resource.Role;
import game.resource.TextureSpritePool;

import hfg.sound.BgmPlayer;
import hfg.sound.SoundPlayer;
import hfg.util.TimeCipher;

import java.io.IOException;

public class LaunchActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_launch);
        
        this.findViewById(R.id.imgRole1).setOnClickListener(this);
        this.findViewById(R.id.imgRole2).setOnClickListener(this);
        this.findViewById(R.id.imgRole3).setOnClickListener(this);
        
        new DataInitTask(getApplicationContext().getAssets()).execute();
    }
    
    @Override
    protected boolean onBackKeyEvent() {
        new AlertDialog.Builder(this)
        .setCancelable(false)
        .setIcon(R.drawable.ic_launcher)
        .setTitle(R.string.exit_notice)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.confirm,
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BgmPlayer.getInstance().release();
                SoundPlayer.getInstance().release();
                // BgmPlayer and SoundPlayer null their singleton on release, so any later
                // getInstance builds a fresh, empty player.
                TextureSpritePool.getInstance().release();
                LaunchActivity.this.finish();
            }
        })
        .show();                
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The descriptor is closed once setBgm has handed it to the player.
        try (AssetFileDescriptor afd = this.getAssets().openFd("sound/bgm_launch.mp3")) {
            // Each call releases the previous MediaPlayer and prepares a new looping one from the
            // asset's offset and length; play then starts it only if the player's volume is above
            // zero.
            BgmPlayer.getInstance().setBgm(afd);
            BgmPlayer.getInstance().play();
        } 
        catch (IllegalArgumentException | IllegalStateException | IOException e) {
            // On failure the stack trace is printed and the screen runs without music.
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if playing; the MediaPlayer is kept until the next resume replaces it.
        BgmPlayer.getInstance().pause();
    }
    
    @Override
    public void onClick(View v) {
        // Each tap replaces the previous player; a view id outside the three cases leaves name as
        // the Role constructor set it.
        AppMacro.player = new Role();
        switch (v.getId()) {
        case R.id.imgRole1: 
            AppMacro.player.name = "gunyu";
            break;
        case R.id.imgRole2:
            AppMacro.player.name = "zhanfei";
            break;
        case R.id.imgRole3:
            AppMacro.player.name = "zhaoyun";
            break;
        }
        // The same stats apply to all three roles; only the name differs.
        AppMacro.player.hp = 3;
        AppMacro.player.mov_speed = 3;
        AppMacro.player.atk_speed = 4;
        this.startActivity(new Intent(this, GameActivity.class)); 
    }
    
    
    /**
     * Runs the loading off the main thread; role taps are not blocked while it runs, so a game can
     * start before loading ends.
     */
    private class DataInitTask extends AsyncTask<Void, Void, Void> {
        
        private final AssetManager am;
        public DataInitTask(AssetManager assetManager) {
            am = assetManager;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            new TimeCipher().setStartTime();
            
            TextureSpritePool.getInstance().loadSprite(am, "gunyu");
            TextureSpritePool.getInstance().loadSprite(am, "zhanfei");
            TextureSpritePool.getInstance().loadSprite(am, "zhaoyun");
            
            TextureSpritePool.getInstance().loadSprite(am, "farmer");
            TextureSpritePool.getInstance().loadSprite(am, "robber1");
            TextureSpritePool.getInstance().loadSprite(am, "robber2");
            TextureSpritePool.getInstance().loadSprite(am, "soldier1");
            TextureSpritePool.getInstance().loadSprite(am, "soldier2");
            TextureSpritePool.getInstance().loadSprite(am, "soldier3");
            TextureSpritePool.getInstance().loadSprite(am, "soldier4");
            TextureSpritePool.getInstance().loadSprite(am, "wood");
            TextureSpritePool.getInstance().loadSprite(am, "cavalry1");
            TextureSpritePool.getInstance().loadSprite(am, "cavalry2");
            
            // Built only once; later launches reuse the config kept in AppMacro.
            if (AppMacro.enemyConfig == null) {
                AppMacro.enemyConfig = new EnemyXmlConfig(am);
            }   
            try {
                // addSound skips a key already loaded unless replaceExistKey is set, so a second
                // launch keeps the earlier sound ids.
                SoundPlayer.getInstance().addSound("swing", am.openFd("sound/swing.mp3"));
                SoundPlayer.getInstance().addSound("hurt", am.openFd("sound/hurt.mp3"));                
                SoundPlayer.getInstance().addSound("fail", am.openFd("sound/fail.mp3"));
            } 
            catch (IOException e) {}
            return null;
        }
    }
}
