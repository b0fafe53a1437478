/*
 * Manages the groups of one scene. Each group is a Scene with an increasing group id, kept sorted
 * in a copy-on-write list, and a lock map records whether a group is closed to newcomers. The
 * getScene methods either pick an existing group or create, register and lock-check a new one.
 * exitScene reopens a group once it has emptied enough. Occupancy comes from getUserSizeInScene,
 * which returns 0 here for subclasses to override.
 */
package com.fendevio.scene;

import com.fendevio.event.EventDispatcher;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SceneModel extends EventDispatcher {
	private int sceneId;
	
	private int tileOfLine;
	
	private int tileOfCell;
	
	private int sceneWidth;
	
	private int sceneHeight;
	
	private AtomicInteger maxGroupId = new AtomicInteger(0);
	
	protected boolean needGroup = true;
	
	protected int groupSize=80;//该场景一组允许容纳多少玩家
	
	protected int changeGroupLimit=120;
	
	protected int lockSize = 50;//小于该人数，解锁
	//控制分组的互斥锁<groupId+true（锁定）/false（松锁）>
	protected Map<Integer, Boolean> locks = new ConcurrentHashMap<Integer, Boolean>();
	//场景分组列表<groupId+scene>
	protected List<Scene> groups = new CopyOnWriteArrayList<Scene>();
	
	protected void init(int sceneId,int width, int height, int latticeWidth, int latticeHeight,int groupSize,int lockSize,int changeGroupLimit){
		this.sceneId=sceneId;
		this.sceneHeight=height;
		this.sceneWidth=width;
		// A groupSize of zero or less turns grouping off, so getScene() takes the first group and
		// sets no locks.
		this.needGroup = groupSize > 0;
		this.groupSize=groupSize;
		this.lockSize=lockSize;
		this.changeGroupLimit=changeGroupLimit;
		// Tile counts round up: for example, width 1000 with lattice width 64 gives ceil(15.625) =
		// 16.
		tileOfLine = (int)Math.ceil(sceneWidth*1.0f / latticeWidth);
		tileOfCell = (int)Math.ceil(sceneHeight*1.0f / latticeHeight);
	}
	
	public int getSceneId() {
		return sceneId;
	}

	public int getSceneWidth() {
		return sceneWidth;
	}
	
	/**
	 * 获取场景某类型spriteClass下的可进入场景
	 * @param spriteClass
	 * @return
	 * @throws Exception
	 */
	public Scene getScene(Class spriteClass) throws Exception {
		Scene scene = null;
		//找出一个未满的场景
		for (Scene groupScene : groups) {
			// The first group, in ascending group id order, holding fewer sprites of this class
			// than groupSize wins.
			if (groupScene.size(spriteClass)<this.getGroupSize()) {
				scene = groupScene;
				break;
			}
		}
		//都满就再分组一个出来供调度
		if (scene == null) {
			// getAndIncrement hands out 0, 1, 2 and so on, so new group ids keep growing.
			scene = this.createScene(this,maxGroupId.getAndIncrement());
			addScene(scene);
			//如果进行了分组则锁定
			if (this.needGroup)
				lock(scene);
			onCreateScene(scene);
		}
		return scene;
	}
	
	/**
	 * 获取一个未锁定的场景分组，没有则新建
	 * @throws Exception 
	 */
	public Scene getScene() throws Exception{
		Scene scene = null;
		for(Scene groupScene : groups){
			if (this.needGroup) {
				//已经被锁定的不可进入
				if (locks.containsKey(groupScene.getGroupId())
						&& !locks.get(groupScene.getGroupId())) {
					scene = groupScene;
					lock(scene);
					break;
				}
			}else{
				//不分组
				scene=groupScene;
				break;
			}
		}
		//都有人就再分组一个出来供调度打开
		if (scene == null) {
			scene = this.createScene(this,maxGroupId.getAndIncrement());
			addScene(scene);
			if (this.needGroup)
				lock(scene);
			onCreateScene(scene);
		}
		return scene;
	}
	
	/**
	 * 查找已经存在的组或创建组
	 * @param uniqueId
	 * @return
	 * @throws Exception
	 */
	public Scene getScene(String uniqueId) throws Exception{
		// An unknown unique id returns null rather than creating a group.
		if (uniqueId == null || uniqueId.equals("")) {
			return getScene();
		} else {// 查找已经存在的组
			Scene scene = null;
			for (Scene group : groups) {
				if (group.getUniqueId().equals(uniqueId)) {
					scene = group;
					break;
				}
			}
			return scene;
		}
	}
	
	private void addScene(Scene scene) {
		// Inserts before the first larger group id, keeping groups sorted; with increasing ids
		// this normally appends.
		for (int i = 0; i < groups.size(); i++) {
			Scene groupScene = groups.get(i);
			if (scene.getGroupId() < groupScene.getGroupId()) {
				groups.add(i, scene);
				return;
			}
		}
		groups.add(scene);
	}
	
	/**
	 * 动态判断是否锁组
	 * @param scene
	 */
	private void lock(Scene scene){
		// The +1 counts the entering user: with groupSize 80, a group holding 79 users gets
		// locked.
		if(this.getUserSizeInScene(scene)+1>=this.getGroupSize()){
			lock(scene.getGroupId(),true);
		}else{
			lock(scene.getGroupId(),false);
		}
	}

	/**
	 * 实例化场景
	 * @param sceneModel
	 * @param groupId
	 * @return
	 * @throws Exception
	 */
	protected Scene createScene(SceneModel sceneModel,int groupId) throws Exception{
		return new Scene(sceneModel,groupId);
	}
	
	protected int getGroupSize(){
		return this.groupSize;
	}
	
	/**
	 * 玩家退出场景后调用<br>
	 * 动态锁解
	 * @param scene
	 */
	public void exitScene(Scene scene){
		// Only groups with a lock entry are considered; with lockSize 50, a group locked at 80
		// reopens once it drops to 49 users.
		if(locks.get(scene.getGroupId())!=null){
	        int userSize = this.getUserSizeInScene(scene);
	        if(userSize<this.getLockSize()){
	        	lock(scene.getGroupId(), false);
	        }
		}
	}

	protected int getLockSize(){
		return this.lockSize;
	}
	
	public Collection<Scene> getScenes(){
		return groups;
	}
	
	public int getTileOfLine() {
		return tileOfLine;
	}

	public int getTileOfCell() {
		return tileOfCell;
	}

	protected void lock(Integer groupId,boolean lock){
		locks.put(groupId, lock);
	}
	
	protected void onCreateScene(Scene scene){
	}
	
	/**
	 * 子类去实现统计场景在线人数
	 * @param scene
	 * @return
	 */
	protected int getUserSizeInScene(Scene scene){
		return 0;
	}

	public int getSceneHeight() {
		return sceneHeight;
	}

	public int getChangeGroupLimit() {
		return changeGroupLimit;
	}
	
}
