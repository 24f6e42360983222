/*
 * Holds a mutable 2D float vector plus an integer index tag. The arithmetic methods (plus, minus,
 * multiply, divide, moveTo, rotate_center_grad) leave the receiver unchanged and return a new
 * Vector2D, while the set methods change it in place. Only the copy constructors carry the index
 * over, so every arithmetic result has index 0.
 */
package ru.telrodex.IPcifry;

import android.graphics.PointF;

public class Vector2D  {

	public final static String TAG = "iplus32";
	
	private float _x = 0, _y = 0;
	private int index = 0;
	
	public Vector2D() {
		_x = 0;
		_y = 0;
	}
	public Vector2D(float x, float y) {
		_x = x;
		_y = y;
	}
	public Vector2D(PointF r) {
		_x = r.x;
		_y = r.y;
	}
	public Vector2D(Vector2D r) {
		// A null source leaves the vector at (0,0) with index 0.
		if(r == null) return;
		_x = r.x();
		_y = r.y();
		index = r.index;
	}
	/**
	 * Copies the coordinates but takes the given index instead of the source's.
	 */
	public Vector2D(Vector2D r, int index) {
		if(r == null) return;
		_x = r.x();
		_y = r.y();
		this.index = index;
	}
	
	public double length() {
		return Math.sqrt(_x * _x + _y * _y);
	}
	
	public Vector2D plus(Vector2D r) {
		return new Vector2D(this.x() + r.x(), this.y() + r.y()) ;
	}
	
	public Vector2D plus(PointF r) {
		return new Vector2D(this.x() + r.x, this.y() + r.y);
	}
	
	public Vector2D minus(Vector2D r) {
		PointF p = new PointF(this.x() - r.x(), this.y() - r.y());
		return new Vector2D(p);
	}
		
	public Vector2D multiply(float rt) {
		return new Vector2D(this.x() * rt, this.y() * rt);
	}
	
	public Vector2D multiply(PointF p) {
		return new Vector2D(this.x() * p.x, this.y() * p.y);
	}
	
	public Vector2D multiply(float x, float y) {
		return new Vector2D(this.x() * x, this.y() * y);
	}
	
	/**
	 * Multiplies component by component rather than taking a dot product: (2,3) times (4,5) gives
	 * (8,15).
	 */
	public Vector2D multiply(Vector2D r) {
		return new Vector2D(this.x() * r.x(), this.y() * r.y());
	}
	
	public float x() {
		return _x;
	}
	
	public float y() {
		return _y;
	}
	
	public void set(float x, float y) {
		_x = x;
		_y = y;
	}
	
	public void set_y(float y) {
		_y = y;
	}
	
	public void set_x(float x) {
		_x = x;
	}
	
	public void set(Vector2D r) {
		_x = r.x();
		_y = r.y();
	}
	
	/**
	 * Moves the given fraction of the way toward the target: 0 returns this point, 1 returns the
	 * target, and (0,0) toward (10,4) with 0.25 gives (2.5,1).
	 */
	public Vector2D moveTo(Vector2D to, float velocity) {
		return new Vector2D(this.x() + (to.x() - this.x()) * velocity, this.y() + (to.y() - this.y()) * velocity);
	}
	
	/**
	 * Multiplies by the reciprocals of r's components, so a zero component in r gives Infinity or
	 * NaN.
	 */
	public Vector2D divide(Vector2D r) {
		return this.multiply(1.0f/r.x(), 1.0f/r.y());
	}
	
	public void set_index(int value) {
		index = value;
	}
	
	public int get_index() {
		return index;
	}
	
	public PointF toPointF() {
		return new PointF(this.x(), this.y());
	}
	
	public Vector2D divide(float r) {
		return new Vector2D(this.x() / r, this.y() / r);
	}
	
	public float min() {
		return Math.min(this.x(), this.y());
	}
	
	/**
	 * Returns the angle from the positive x axis in degrees, between -180 and 180; (0,1) gives 90.
	 */
	public float get_angle() {
		return (float) Math.toDegrees(Math.atan2(this._y, this._x));
	}
	
	@Override
	public String toString() {
		return "(" + String.valueOf(this.x()) + " ; " + String.valueOf(this.y()) + ")";
	}
	
	/**
	 * Rotates this point by angle degrees around center: it moves center to the origin, applies
	 * the rotation matrix, then moves back. (1,0) rotated by 90 around (0,0) gives about (0,1).
	 */
	public Vector2D rotate_center_grad(float angle, Vector2D center) {
		float sin_alpha = (float)Math.sin(Math.toRadians(angle));
		float cos_alpha = (float)Math.cos(Math.toRadians(angle));
		Vector2D t = new Vector2D(this).minus(center);
		// Both arguments are evaluated before set runs, so each formula uses the pre-rotation x
		// and y.
		t.set(t.x()*cos_alpha - t.y()*sin_alpha, t.x()*sin_alpha + t.y()*cos_alpha);
		return t.plus(center);
	}
	
	@Override
	public int hashCode() {
		// Truncates each coordinate and adds them, for example (1.2,3.9) gives 1+3=4, so equal
		// vectors always share a hash.
		return (int)this.x() + (int)this.y();
	}
	
	@Override
	public boolean equals(Object v) {
		// Compares x and y with exact float equality and ignores index.
		return this.x() == ((Vector2D)v).x() && this.y() == ((Vector2D)v).y();
	}
}
