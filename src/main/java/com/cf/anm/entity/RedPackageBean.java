package com.cf.anm.entity;

/**
 * 选择人员树的一条数据；TreeHelper 按注解读取 id、pId、name、levelId 生成 Node
 */
public class RedPackageBean {
	@TreeNodeId
	private int id;
	@TreeNodePid
	private int pId;
	@TreeNodeLabel
	private String name;
	@TreeNodeLevelId
	private int levelId;//层级: 273 省, 274 分部, 275 网点, 276 个人
	private String desc;

	public RedPackageBean(String name, String desc, int pId, int id, int levelId) {
		this.name = name;
		this.desc = desc;
		this.pId = pId;
		this.id = id;
		this.levelId = levelId;
	}
}
