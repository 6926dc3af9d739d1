/*
 * Row model: label, index id and selection flag, unselected at creation.
 */
package com.quateren.meiyun.ui.recorder;

public class RecordStatus {
	public String name ;
	public int id ;
	public boolean isSelected ;
	public RecordStatus(int i , String name){
		this.name = name ;
		this.id = i ;
		isSelected = false ;
	}
}
