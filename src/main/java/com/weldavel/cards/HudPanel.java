package com.weldavel.cards;

import com.weldavel.game.GlUtils;
import com.weldavel.game.QuadMesh;
import com.weldavel.game.ScaleUtil;
import com.weldavel.game.TextRenderer;
import com.weldavel.game.TextureManager;

import javax.microedition.khronos.opengles.GL10;

// Three LCD readouts (bet, win, balance) in equal-width columns with a label
// under each, drawn on a black bar with a gradient panel below it.
public class HudPanel {
	// Bottom edge of the panel including the gap below it, set by layout().
	public float bottomY;
	private final SegmentDisplay[] displays = new SegmentDisplay[3];
	private TextRenderer.TextMesh labels;
	private QuadMesh bar;
	private final BackgroundPanel background;
	private final TextRenderer labelFactory;

	public HudPanel(TextureManager textures, TextRenderer labelFactory) {
		// The digit counts 6, 9 and 10 must match the widths computed in layout.
		displays[0] = new SegmentDisplay(textures, 6);// Bet
		displays[1] = new SegmentDisplay(textures, 9);// Win
		displays[2] = new SegmentDisplay(textures, 10);// Balance
		this.labelFactory = labelFactory;
		background = new BackgroundPanel();
	}

	public void layout(float width, float top, float height) {
		// The 3 units match the height handed to background.layout below the bar.
		float contentHeight = height - 3.0f - 2.0f;
		float displayTop = 1.0f + top;
		float columnWidth = width / 3.0f;

		// a 160x22 LCD row is fitted into one column and half the content height
		float segmentScale = ScaleUtil.fitScale(160.0f, 22.0f, columnWidth, contentHeight / 2.0f);
		float digitHeight = segmentScale * 22.0f;
		// The 160-wide row holds ten digit cells, so a 10-digit display fills it exactly. Example:
		// scale 0.5 gives 11-unit digits, 8-unit cells and a 48-wide bet display.
		float segmentCellWidth = 160.0f * segmentScale / 10.0f;
		float segmentRowCenterY = digitHeight / 2.0f + displayTop;
		float betWidth = 6.0f * segmentCellWidth;
		// The centre x is half the width past the column start, so each display is left-aligned in
		// its column.
		displays[0].layout(betWidth / 2.0f, segmentRowCenterY, betWidth, digitHeight);
		float winWidth = 9.0f * segmentCellWidth;
		displays[1].layout(winWidth / 2.0f + columnWidth, segmentRowCenterY, winWidth, digitHeight);
		float balanceWidth = segmentCellWidth * 10.0f;
		displays[2].layout(2.0f * columnWidth + balanceWidth / 2.0f, segmentRowCenterY, balanceWidth, digitHeight);

		// labels are scaled so the widest one fits a column and the remaining height
		float labelY = displayTop + digitHeight;
		float labelWidth = TextRenderer.measureWidth("BALANCE");
		float lineHeight = TextRenderer.getLineHeight();
		float labelScale = ScaleUtil.fitScale(labelWidth, lineHeight, columnWidth, contentHeight - digitHeight);
		labels = labelFactory.createTextFromRuns(new TextRenderer.TextRun[]{
			new TextRenderer.TextRun("BET", 0.0f, labelY),
			new TextRenderer.TextRun("WIN", columnWidth, labelY),
			new TextRenderer.TextRun("BALANCE", columnWidth * 2.0f, labelY)
		}, labelScale);

		float barBottomY = labelY + labelScale * lineHeight;
		bar = new QuadMesh(0.0f, top, width, barBottomY - top, 0.0f, 0.0f, 0.0f, 1.0f);
		background.layout(barBottomY, width, 3.0f);

		bottomY = 3.0f + barBottomY;
	}

	/**
	 * display is 0 for bet, 1 for win and 2 for balance. Any other index throws.
	 */
	public void setDigitValue(int display, int value) {
		displays[display].setValue(value);
	}

	public void draw(GL10 gl) {
		gl.glDisable(GL10.GL_BLEND);
		// background.draw enables blending for its shadow, so blending is on again by the time the
		// digits draw.
		GlUtils.enterColorMode(gl); {
			bar.draw(gl);
			background.draw(gl);
		} GlUtils.enterTextureMode(gl); {
			for (SegmentDisplay display : displays) {
				display.draw(gl);
			}
		}
		gl.glEnable(GL10.GL_BLEND);
		// In 0-255 terms this is 215, 175, 0.
		gl.glColor4f(0.84313725490196078431372549019608f, 0.68627450980392156862745098039216f, 0.0f, 1);
		labels.draw(gl);
		// Resets to white so later drawing is not tinted.
		gl.glColor4f(1, 1, 1, 1);
	}

}
