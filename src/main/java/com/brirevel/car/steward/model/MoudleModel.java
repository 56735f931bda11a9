/*
 * Holds four values for one entry: an int icon, a name, a Class and a float alpha. The constructor
 * sets all four at once, and each setter returns this same object so several changes can be
 * chained in one expression.
 */
package com.brirevel.car.steward.model;

public class MoudleModel {
	private int icon;
	private String name;
	private Class clazz;
	private float alpha;

	public MoudleModel(int icon, String name, Class clazz, float alpha) {
		this.icon = icon;
		this.name = name;
		this.clazz = clazz;
		this.alpha = alpha;
	}

	public int getIcon() {
		return icon;
	}

	public MoudleModel setIcon(int icon) {
		this.icon = icon;
		return this;
	}

	public String getName() {
		return name;
	}

	public MoudleModel setName(String name) {
		this.name = name;
		return this;
	}

	public Class getClazz() {
		return clazz;
	}

	public MoudleModel setClazz(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public float getAlpha() {
		return alpha;
	}

	public MoudleModel setAlpha(float alpha) {
		this.alpha = alpha;
		return this;
	}
}
