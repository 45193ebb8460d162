/*
 * Saves one object to a file with Java serialization and reads it back. Each call opens and closes
 * its own streams, so no state is kept between calls. Every failure is printed and swallowed, so a
 * caller only ever sees nothing returned on save, or null on load, whether the file is missing or
 * unreadable.
 */
package com.nd.dianjin.other;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class FileObjectStore {
	/**
	 * 保存 一个Object对象 到 文件
	 * @param path 文件路径
	 * @param obj
	 */
	public static void saveObject(String path,Object obj) {
		File file = null;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
 
		
		// A null object leaves any existing file untouched rather than writing a serialized null.
		if(obj ==null){ 
			return;
		}
		
		try {
			file = new File(path); 
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
			// The file may hold a partly written stream after a failed write, so it is deleted.
			file.delete();
		} finally{
			// Closing the object stream flushes its buffered data. Each close is guarded
			// separately so one failure does not skip the other.
			if(oos!=null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 从文件中 读取 一个Object对象
	 * @param path 文件路径
	 * @return Object对象
	 */
	public static Object loadObject(String path) {
		Object obj = null;
		File file = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
 
		
		file = new File(path);
		// A missing file yields null without trying to open it.
		if(!file.exists()){
			return obj;
		}
		
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			// The result is untyped, so callers cast it to the class that was saved. Any read
			// error leaves obj null.
			obj = ois.readObject();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(ois!=null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return obj;
	}
}
