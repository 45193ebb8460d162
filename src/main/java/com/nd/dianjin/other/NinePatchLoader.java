/*
 * Loads images from assets and turns those with a one-pixel border of black marker pixels into
 * stretchable drawables at runtime. decodeStream decodes the bitmap. buildChunk reads the top and
 * left borders for stretch divisions, and writePadding reads the bottom and right borders for
 * padding, giving a little-endian chunk. If NinePatch accepts that chunk, the border is cropped
 * off and the chunk is set into the bitmap's private field by reflection. loadDrawable then reads
 * the padding back from the chunk to build a NinePatchDrawable, or falls back to a plain
 * BitmapDrawable.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * NinePatchLoader
 * 用于加载拉伸图标资源
 */
public class NinePatchLoader {
	/**
	 * 根据assets 加载图片
	 * @param filename
	 * @return
	 */
	public static Drawable loadDrawable(Context context,String filename) throws Exception{
		
		Bitmap bmp = loadBitmap(context, filename);
		// Only bitmaps that passed the chunk check in decodeStream carry a chunk here. Any other
		// bitmap becomes a plain drawable that does not stretch.
		if(bmp.getNinePatchChunk()==null){
			return new BitmapDrawable(bmp);
		}else{
			Rect padding = new Rect();
			// Padding comes from bytes 12 to 27 of the chunk, as written by writePadding.
			readPadding(bmp.getNinePatchChunk(),padding);
			NinePatchDrawable np = new NinePatchDrawable(context.getResources(), bmp,bmp.getNinePatchChunk(), padding, null);
			return np;
		}
	}
	
	
	/**
	 * Decodes any image stream. The result is cropped and carries a chunk only when its border
	 * gives a chunk NinePatch accepts; otherwise the decoded bitmap is returned as is. A failed
	 * field lookup throws to the caller.
	 */
	public static Bitmap decodeStream(InputStream is) throws Exception{
		Bitmap bmp = BitmapFactory.decodeStream(is);
		byte chunk[] = buildChunk(bmp);
		if(NinePatch.isNinePatchChunk(chunk)){
			// Crops one pixel from every side, e.g. a 10x8 image becomes 8x6. The original is
			// recycled because only the copy is kept.
			Bitmap newbmp = Bitmap.createBitmap(bmp,1,1,bmp.getWidth()-2,bmp.getHeight()-2);
			bmp.recycle();
			// The chunk is written into the private field by reflection, so that getNinePatchChunk
			// in loadDrawable returns it.
			Field f = newbmp.getClass().getDeclaredField("mNinePatchChunk");
			f.setAccessible(true);
			f.set(newbmp, chunk);
			bmp = newbmp;
		}
		return bmp;
	}

	
	/**
	 * 根据assets的文件名加载位图
	 * @param filename assets的文件名
	 * @return 位图
	 * @throws Exception 
	 */
	public static Bitmap loadBitmap(Context context,String filename) throws Exception{
		AssetManager am = context.getAssets();
		InputStream is = am.open(filename);
		try {
			return decodeStream(is);
		} finally {
			// The asset stream is closed even when decoding throws.
			is.close();
		}
	}
	
	/**
	 * 读取padding
	 * @param data byte[]
	 * @param padding Rect
	 */
	public static void readPadding(byte[] data,Rect padding){
		// Offsets match writePadding: left 12, right 16, top 20, bottom 24, each a little-endian
		// int.
		padding.left = readInt(data,12);
		padding.right = readInt(data,16);
		padding.top = readInt(data,20);
		padding.bottom = readInt(data,24);
	}
		
	/**
	 * 构建chunk
	 * @param bmp Bitmap
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] buildChunk(Bitmap bmp) throws IOException{
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		//占位
		for(int i=0;i<32;i++) bos.write(0);
		// The 32 zero bytes just written reserve the header. Bytes 0 to 3 get the flag and counts,
		// and bytes 12 to 27 get the padding later; unset fields stay zero.
		int pixels[] = new int[width-2];
		// Reads the top row (y = 0) between the corners, x = 1 to width-2.
		bmp.getPixels(pixels, 0, width, 1, 0, width-2, 1);
		boolean startWithBlack = pixels[0]==Color.BLACK;
		boolean endWithBlack = pixels[pixels.length - 1]==Color.BLACK;
		int widthDivCount = 0;//用于统计最初获取水平的有效区间
		int lastColor = 0;
		// Starting from lastColor 0 (fully transparent), each index where the color changes is
		// written as a division. E.g. interior [T,T,B,B,B,T] writes 2 and 5, for a count of 2.
		for(int i=0;i<pixels.length;i++){
			if(lastColor!=pixels[i]){
				widthDivCount++;
				writeInt(bos, i);
				lastColor = pixels[i];
			}
		}
		// A black run that reaches the end has no closing change, so pixels.length is appended as
		// its end.
		if(endWithBlack){
			widthDivCount++;
			writeInt(bos, pixels.length);
		}
		// The divisions split the line into count+1 regions, less an empty leading or trailing
		// one. E.g. [B,B,T,T] gives divisions 0 and 2 and starts black, so 3 - 1 = 2 regions.
		int widthRegionCount = (widthDivCount+1) - (startWithBlack?1:0) - (endWithBlack?1:0);
		pixels = new int[height-2];
		// Reads the left column (x = 0), y = 1 to height-2, with stride 1 so the values land in
		// consecutive slots.
		bmp.getPixels(pixels,0,1,0,1,1,height-2);
		startWithBlack = pixels[0]==Color.BLACK;
		endWithBlack = pixels[pixels.length-1]==Color.BLACK;
		lastColor = 0;
		int heightDivCount = 0;
		for(int i=0;i<pixels.length;i++){
			if(lastColor!=pixels[i]){
				heightDivCount++;
				writeInt(bos,i);
				lastColor = pixels[i];
			}
		}
		if(endWithBlack){
			heightDivCount++;
			writeInt(bos,pixels.length);
		}
		int heightRegionCount = (heightDivCount +1) - (startWithBlack?1:0) - (endWithBlack?1:0);
		// Writes one color entry of 1 per region, e.g. 3 horizontal by 2 vertical regions writes 6
		// ints.
		for(int i=0;i<widthRegionCount*heightRegionCount;i++){
			writeInt(bos, 1);
		}
		byte[] data = bos.toByteArray();
		// Fills the placeholder header with a flag of 1, then the x division, y division and color
		// counts, each cut to its low byte.
		data[0] = (byte) 1;
		data[1] = (byte) widthDivCount;
		data[2] = (byte) heightDivCount;
		data[3] = (byte) (heightRegionCount*widthRegionCount);
		// Padding is patched into the finished array because its offsets lie in the placeholder,
		// ahead of the divisions.
		writePadding(bmp, data);
		return data;
	}
	
	/**
	 * Reads the bottom row and the right column, skipping the corners. A side with no black pixel
	 * keeps padding 0 from the placeholder.
	 */
	private static void writePadding(Bitmap bmp,byte[] data){
		int pixels[] = new int[bmp.getWidth() - 2];
		bmp.getPixels(pixels, 0, pixels.length, 1, bmp.getHeight() - 1,	pixels.length, 1);

		// auto calculate Left padding
		for (int i = 0; i < pixels.length; i++) {
			// Left padding is the index of the first black pixel, e.g. [T,T,B,B,T] gives 2.
			if (Color.BLACK == pixels[i]) {
				putInt(data, 12, i);
				break;
			}
		}
		// auto calculate the Right padding
		for (int i = pixels.length - 1; i >= 0; i--) {
			// Right padding counts the pixels after the last black one. For [T,T,B,B,T] the last
			// black is at 3, so 5 - 3 - 1 = 1.
			if (Color.BLACK == pixels[i]) {
				putInt(data, 16, pixels.length - i - 1);
				break;
			}
		}

		pixels = new int[bmp.getHeight() - 2];
		// Reads the right column (x = width-1), rows 1 to height-2. Top and bottom padding follow
		// the same rules as left and right.
		bmp.getPixels(pixels, 0, 1, bmp.getWidth() - 1, 1, 1, pixels.length);

		// auto calculate the top padding
		for (int i = 0; i < pixels.length; i++) {
			if (Color.BLACK == pixels[i]) {
				putInt(data, 20, i);
				break;
			}
		}

		// auto calculate the bottom padding
		for (int i = pixels.length - 1; i >= 0; i--) {
			if (Color.BLACK == pixels[i]) {
				putInt(data, 24, pixels.length - i - 1);
				break;
			}
		}
	}
	
	/**
	 * Writes the lowest byte first. OutputStream.write keeps only the low 8 bits of each value.
	 */
	private static void writeInt(OutputStream stream,int value)throws IOException{
		stream.write((value >> 0) & 0xFF);
		stream.write((value >> 8) & 0xFF);
		stream.write((value >> 16) & 0xFF);
		stream.write((value >> 24) & 0xFF);
	}
	
	/**
	 * Overwrites four bytes in place at off, in the same byte order as writeInt.
	 */
	private static void putInt(byte[] data,int off,int value){
		data[off+0] = (byte) ((value >> 0));
		data[off+1] = (byte) ((value >> 8));
		data[off+2] = (byte) ((value >> 16));
		data[off+3] = (byte) ((value >> 24));
	}
	
	/**
	 * Masks each byte with 0xFF so negative bytes are not sign-extended before they are shifted
	 * back together.
	 */
	private static int readInt(byte[] data,int offset){
		return (data[offset + 0] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
				| ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
	}
}
