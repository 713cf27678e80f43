/*
 * Runs a falling-bubble shooter on its own thread. Each pass of the loop locks the surface canvas
 * and spawns or recycles a bubble on a level-dependent interval. It then updates the scene and its
 * sprites, checks collisions, draws and posts the frame. start must be given a live SurfaceHolder;
 * stop, or a bubble touching the launcher, clears the running flag. gameOver then posts a dialog
 * whose restart clears the scene and runs the same loop again.
 */
package io.tellario.game.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import io.tellario.game.config.LevelRule;
import io.tellario.game.sprite.Bubble;
import io.tellario.game.sprite.Launcher;
import io.tellario.game.sprite.Pellet;
import io.tellario.game.sprite.Ripple;
import io.tellario.game.sprite.TextSprite;
import io.tellario.game.sprite.scene.Scene;
import io.tellario.game.util.DisplayUtil;

/* 游戏核心：驱动游戏循环，处理碰撞与计分 */
public class GameEngine {
	private Context context;
	/**
	 * The same runnable serves the first start and every restart, so what it sets at its top is
	 * the reset for each new game.
	 */
	private Runnable gameRunnable=new Runnable() {   //游戏的运行时线程
		public void run() {
			Log.v("system", "game start");
			running=true;
			score=0;

			// A new launcher and HUD are created for every run and handed to the scene.
			player=new Launcher(world, context, world.width/2, world.height-100);
			hud=new TextSprite(world, 10, 50, "CODE:0", DisplayUtil.dpToPx(context,20));
			world.setLauncher(player);
			world.setLabel(hud);
			world.addSprite(player);

			long previousTime=System.currentTimeMillis();
			level = 0;
			while(running) {
				synchronized(surfaceHolder) {
					// lockCanvas returns null when the surface is not available, which is why the
					// post below checks for null.
					Canvas canvas=surfaceHolder.lockCanvas();
					long elapsed=System.currentTimeMillis()-previousTime;
                    elapsedMillis +=elapsed;  //elapsedMillis用于控制系统产生气泡的频率

					// The spawn interval shrinks with the level: 500 ms at level 0, 300 ms at
					// level 10 and 280 ms at level 11.
					if(elapsedMillis>500-20*level) {
                        elapsedMillis =0;
						// A bubble from the scene is reused when takeBubble gives one; otherwise a
						// new one is created and registered. Reused bubbles restart 40 px above
						// the top edge, new ones 30 dp above it.
						Bubble bubble=world.takeBubble();
						if(bubble==null) {
							bubble=new Bubble(world, context, (float)Math.random()*world.width, -DisplayUtil.dpToPx(context, 30));
							world.addBubble(bubble);	
						} else {
							bubble.setBounds((float)Math.random()*world.width, -40, bubble.width, bubble.height);
						}
						bubble.active=true;
						bubble.roll(level-2,level+2);
						// The vertical speed lies between 3 plus the level and just under 4 plus
						// the level, for example between 8 and 9 at level 5.
						bubble.setVelocity(0, 3+(float)Math.random()+level);
					}
					// The update uses the same elapsed value as the spawn timer, and the draw that
					// follows shows the updated state.
					update(elapsed);
					world.draw(canvas);
					// Moved on by elapsed only, so the next elapsed also covers the drawing time.
					previousTime+=elapsed;
					
					if(canvas!=null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
			Log.v("system", "game over");
		}
	};
    //游戏场景
	private Scene world;
	private Launcher player;
    //HUD
	private TextSprite hud;
	private int score;// 分数
    private int level;  //等级
    /**
     * volatile because stop() clears it from another thread while the loop thread reads it on
     * every pass.
     */
    private volatile boolean running=true;
	/**
	 * Milliseconds since the last spawn, reset to 0 when a bubble spawns.
	 */
	private long elapsedMillis;//时间推移的毫秒
	/**
	 * new Handler() binds to the looper of the thread that runs the constructor; gameOver posts
	 * its dialog through it.
	 */
	private Handler handler;  //主线程的消息处理器
	private SurfaceHolder surfaceHolder;  //与系统的surfaceView对应
	private SoundPlayer soundPlayer;

	/**
	 * 构造函数
	 * @param context
	 * @param width
	 * @param height
	 */
	public GameEngine(Context context,int width, int height){
		// world is still null here, and that null is what Scene receives as its first argument.
		this.createWorld(width, height);
		this.context = context;
        handler = new Handler();
		soundPlayer = new SoundPlayer(this.context);
	}

    public void start(SurfaceHolder surfaceHolder) {
        // Checked here because the loop synchronizes on the holder, and a null holder would fail
        // only later inside the new thread.
        if (surfaceHolder == null) throw new NullPointerException("the surfaceholder is null");
        this.surfaceHolder = surfaceHolder;
        new Thread(gameRunnable).start();
    }

    /**
	 * 各类实体更新
	 * @param elapsedMillis
	 */
	private void update(long elapsedMillis) {
        world.update(elapsedMillis);
		for(Bubble bubble:world.getBubbles()){
			bubble.update(elapsedMillis);

			// 气泡与发射台碰撞
			if(bubble.overlaps(player.bounds) && bubble.active){
				gameOver();
				return;
			}
			
			// 气泡与子弹碰撞
			for(Pellet pellet : world.getPellets()){
				// Inactive bubbles are skipped, so a popped bubble parked at the bottom cannot be
				// hit again.
				if(bubble.overlaps(pellet.bounds) && bubble.active){
					// Each hit removes one from value, so a bubble with value 3 takes three
					// pellets.
					bubble.value--;
					if(bubble.value<1) {
						bubble.active=false;
						Ripple ripple;
						ripple=world.takeRipple();
						if(ripple == null) {
							// Ripples are recycled the same way as bubbles; a new one is created
							// only when takeRipple finds none.
							ripple=new Ripple(world, pellet.left, pellet.top, 40, 40);
							world.addRipple(ripple);
						} else {
							ripple.moveTo(pellet.left, pellet.top);
						}
						ripple.start();
						// Parks both sprites off the playfield: the bubble at the bottom edge and
						// the pellet just above the top.
						bubble.moveTo(0,world.height);
						pellet.moveTo(0, -pellet.height);
						score += bubble.points;
						hud.setText("CODE:"+score);

                        // Checked only when a bubble pops, so the level rises by at most one per
                        // pop; at level 2 it rises once the score exceeds 20.
                        if (LevelRule.isLevelUp(score,level)){
                            level++;
                            Log.v("level",level+"");
                        }
                        soundPlayer.play();
					} else {
						// A hit that does not pop the bubble still uses up the pellet.
						pellet.moveTo(0,-pellet.height);
					}
				}
			}
		}

        //子弹飞行状态监控
		for(Pellet pellet: world.getPellets()){
			pellet.update(elapsedMillis);
		}

		for(Ripple ripple:world.getRipples()){
			ripple.update(elapsedMillis);
		}
		player.update(elapsedMillis);
	}

	/**
	 * 总停止方法
	 */
	public void stop() {
		// The loop thread sees the cleared flag at its next check and exits after its current
		// frame.
		running = false;
		soundPlayer.release();
	}

    /**
     * 构建游戏场景
     * @param width
     * @param height
     */
	public void createWorld(float width, float height) {
		// Called from the constructor with the previous scene as the first argument, which is null
		// the first time.
		world = new Scene(world, 0, 0, width, height);
	}
	

	public void onTouch(MotionEvent event) {
        //判断是否在边界内
		if(world.bounds.contains(event.getX(),event.getY())) {
            world.dispatchTouch(event);
        }
	}

	/**
	 * 游戏结束，弹出重新开始或退出的对话框
	 */
	public void gameOver() {
		// Runs on the loop thread from update, so the dialog is built on the handler's thread
		// instead; clearing the flag ends the loop after this frame.
		running = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("GAME OVER");
				// The dialog cannot be cancelled, so the player must pick RESTART or EXIT.
				builder.setCancelable(false);
				builder.setPositiveButton("RESTART", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The new thread runs the same runnable, which sets running back to true
						// and resets score, level, launcher and HUD.
						world.clear();
						Thread gameThread = new Thread(gameRunnable);
						gameThread.start();
					}
				});
				builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only an Activity context can be finished; otherwise EXIT just dismisses
						// the dialog.
						if(context instanceof Activity) {
							((Activity)context).finish();
						}
					}
				});
				builder.create().show();
			}
		});
	}
}
