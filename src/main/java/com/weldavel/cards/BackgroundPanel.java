/*
 * Builds two vertical gradient meshes once, in the constructor. layout places the panel at top
 * with the given size and puts a 16-unit shadow strip directly beneath it. draw renders both in
 * color mode.
 */
package com.weldavel.cards;

import com.weldavel.game.GlUtils;
import com.weldavel.game.PolylineMesh;

import javax.microedition.khronos.opengles.GL10;

// A grey gradient panel with a fading black shadow strip below it.
public class BackgroundPanel {
	private final PolylineMesh background;
	private final PolylineMesh shadow;

	BackgroundPanel() {
		background = new PolylineMesh();
		background.addPoint(0.0f, 0.4862745f, 0.4862745f, 0.4862745f);
		background.addPoint(1.0f, 0.4117647f, 0.4117647f, 0.4117647f);
		shadow = new PolylineMesh();
		shadow.addPoint(0, 0, 0, 0, 0.6f);
		shadow.addPoint(1, 0, 0, 0, 0);
	}

	public void layout(float top, float width, float height) {
		background.build(0.0f, top, width, height);
		if (shadow != null)
			shadow.build(0.0f, top + height, width, 16);
	}

	public void draw(GL10 gl) {
		GlUtils.enterColorMode(gl); {
			background.draw(gl);
			if (shadow != null) {
				// Blending is enabled just before the shadow so its alpha, fading from 0.6 to 0,
				// lets what lies underneath show through. It is left enabled afterwards.
				gl.glEnable(GL10.GL_BLEND);
				shadow.draw(gl);
			}
		}
	}
}
