/*
 * Shows a fixed-width decimal number as one textured quad per digit, cut from an LCD glyph
 * texture. The constructor sizes direct buffers for digitCount quads. layout writes positions and
 * triangle indices, and setValue rewrites only the texture coordinates, and only when the value
 * changes. draw hides the readout until the texture has loaded and a value of zero or more is set.
 */
package com.weldavel.cards;

import com.weldavel.game.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SegmentDisplay {
	private TextureManager.Texture texture;
	private final FloatBuffer m_vertexBuffer;
	private final FloatBuffer m_texBuffer;
	private final ShortBuffer m_indexBuffer;
	/**
	 * Integer.MIN_VALUE means no value yet. It keeps draw hidden, and it makes the first setValue
	 * call with any other value fill the texture buffer.
	 */
	private int currentValue = Integer.MIN_VALUE;
	final private int digitCount;	
	SegmentDisplay(TextureManager textures, int digits) {
		texture = textures.loadTexture("tex/ui/red_lcd.png");
		digitCount = digits;
        // a float has 4 bytes so we allocate for each coordinate 4 bytes
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect((digitCount * 4) * (3 * 4));
        // GL reads direct buffers as raw memory, so they must use the platform's native byte
        // order.
        vertexByteBuffer.order(ByteOrder.nativeOrder());

        // allocates the memory from the byte buffer
        m_vertexBuffer = vertexByteBuffer.asFloatBuffer();

        // allocate the memory for the texture coordinates
        ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect((digitCount * 4) * (2 * 4));
        textureByteBuffer.order(ByteOrder.nativeOrder());

        m_texBuffer = textureByteBuffer.asFloatBuffer();

        // short has 2 bytes, 6 indices (two triangles) per digit quad
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect((digitCount * 6) * 2);
        indexByteBuffer.order(ByteOrder.nativeOrder());

        m_indexBuffer = indexByteBuffer.asShortBuffer();
	}
	
	// One quad per digit, laid side by side across the given rectangle.
	public void layout(float centerX, float centerY, float width, float height) {
		float left = centerX - width / 2.0f;
		float top = centerY - height / 2.0f;
		float bottom = top + height;
		// Example: width 60 over 6 digits gives quads 10 units wide, starting at left, left+10,
		// and so on.
		float digitWidth = width / digitCount;
		((Buffer) m_vertexBuffer).position(0);
		((Buffer) m_indexBuffer).position(0);
		for (int i = 0; i < digitCount; i++) {
			float x = i * digitWidth + left;
			m_vertexBuffer.put(x);
			m_vertexBuffer.put(top);
			m_vertexBuffer.put(0.0f);
			m_vertexBuffer.put(x + digitWidth);
			m_vertexBuffer.put(top);
			m_vertexBuffer.put(0.0f);
			m_vertexBuffer.put(x + digitWidth);
			m_vertexBuffer.put(bottom);
			m_vertexBuffer.put(0.0f);
			m_vertexBuffer.put(x);
			m_vertexBuffer.put(bottom);
			m_vertexBuffer.put(0.0f);
			// Quad i owns vertices i*4 to i*4+3 and is split into triangles (0,1,2) and (0,2,3).
			// Example: digit 2 gives indices 8,9,10,8,10,11.
			short first = (short) (i * 4);
			m_indexBuffer.put(first);
			m_indexBuffer.put((short) (first + 1));
			m_indexBuffer.put((short) (first + 2));
			m_indexBuffer.put(first);
			m_indexBuffer.put((short) (first + 2));
			m_indexBuffer.put((short) (first + 3));
		}
		((Buffer) m_vertexBuffer).position(0);
		((Buffer) m_indexBuffer).position(0);
		setValue(currentValue);
	}
	
	// Glyphs sit on a 4-column x 3-row grid in the texture. Leading unused slots
	// are blank; a value with too many digits shows every slot as '9'.
	public void setValue(int value) {
		if (value != this.currentValue) {
			currentValue = value;
			String numberstring = Integer.toString(value);
			int length = numberstring.length();
			int charIndex = 0;
			((Buffer) m_texBuffer).position(0);
			for (int slot = 0; slot < digitCount; slot++) {
				float v;
				float u;
				// Example: 1234567 on a 6-digit display is too long, so every slot shows the glyph
				// also used for '9'.
				if (length > digitCount) {
					v = 0.65625f;
					u = 0.25f;
				} else if (slot < digitCount - length) {
					v = 0.65625f;
					u = 0.75f;
				} else {
					// Each glyph cell is 0.25 wide and 0.328125 tall, with rows starting at v 0,
					// 0.328125 and 0.65625.
					switch (numberstring.charAt(charIndex)) {
						case '0':
							v = 0.0f;
							u = 0.0f;
							break;
						case '1':
							v = 0.0f;
							u = 0.25f;
							break;
						case '2':
							u = 0.5f;
							v = 0.0f;
							break;
						case '3':
							v = 0.0f;
							u = 0.75f;
							break;
						case '4':
							v = 0.328125f;
							u = 0.0f;
							break;
						case '5':
							v = 0.328125f;
							u = 0.25f;
							break;
						case '6':
							u = 0.5f;
							v = 0.328125f;
							break;
						case '7':
							v = 0.328125f;
							u = 0.75f;
							break;
						case '8':
							v = 0.65625f;
							u = 0.0f;
							break;
						case '9':
							v = 0.65625f;
							u = 0.25f;
							break;
						// A minus sign falls here and gets the blank cell.
						default:
							v = 0.65625f;
							u = 0.75f;
							break;
					}
					charIndex++;
				}
				// Corners follow the vertex order of layout: top-left, top-right, bottom-right,
				// bottom-left.
				m_texBuffer.put(u);
				m_texBuffer.put(v);
				m_texBuffer.put(u + 0.25f);
				m_texBuffer.put(v);
				m_texBuffer.put(u + 0.25f);
				m_texBuffer.put(v + 0.328125f);
				m_texBuffer.put(u);
				m_texBuffer.put(v + 0.328125f);
			}
			((Buffer) m_texBuffer).position(0);
		}
	}
	
	public void draw(GL10 gl) {
		if (texture != null && texture.loaded && currentValue >= 0) {		
			texture.bind();
	
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.m_texBuffer);
	
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.m_vertexBuffer);
			
			// The count is the full capacity (digitCount*6), so every slot is drawn. Blank slots
			// are included.
			gl.glDrawElements(GL10.GL_TRIANGLES, this.m_indexBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, this.m_indexBuffer);
		}
	}
}
