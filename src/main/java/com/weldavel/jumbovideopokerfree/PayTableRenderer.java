/*
 * Draws a pay table as a background quad with one text row per pay row: the upper-case hand name
 * sits on the left and "X" with its one-coin payout on the right, and each row is tinted by its
 * hand rank. setPayTable and setBounds both store their input and rebuild the text layout. The
 * rebuild waits until a pay table and a nonzero height are both known. draw paints the panel and
 * text only while visible is set, and it relies on layoutText having run.
 */
package com.weldavel.jumbovideopokerfree;

import com.weldavel.b.variant.PokerVariant;
import com.weldavel.game.Color2;
import com.weldavel.game.GlUtils;
import com.weldavel.game.QuadMesh;
import com.weldavel.game.ScaleUtil;
import com.weldavel.game.TextRenderer;
import com.weldavel.game.Vector3;
import com.weldavel.poker.PayRow;

import javax.microedition.khronos.opengles.GL10;

public class PayTableRenderer
{

	private final QuadMesh background;
	
	private float top, width, height;
	
	private boolean visible = false;

	private PokerVariant payTable;
	private final TextRenderer textRenderer;
	private TextRenderer.TextMesh textLayout;
	private Vector3[] rowColors;

	PayTableRenderer(TextRenderer textRenderer)
	{
		this.textRenderer = textRenderer;
		background = new QuadMesh(0, 0, 0, 0.9275f);
	}
	
	private void layoutText()
	{
		// Layout needs both inputs, so whichever of setPayTable and setBounds arrives second
		// builds it.
		if (payTable == null || height == 0)
			return;
		
		PayRow[] table = payTable.createPayTable();
		
		int lineCount = table.length;
		
		float TEXT_PERCENT = 0.95f;
		
		float textWidth = width * TEXT_PERCENT;
		// Each row gets an equal share of 95% of the panel height.
		float textHeight = (height * TEXT_PERCENT) / lineCount;
		
		float rawWidth = 0;
		for (PayRow r : table)
		{
			// The extra characters widen the measured string, so the left-aligned name and the
			// right-aligned payout keep a gap even on the widest row.
			String compound = r.fullName.toUpperCase() + "? X" + r.payoutFor(1);
			float w = TextRenderer.measureWidth(compound);
			rawWidth = Math.max(rawWidth, w);
		}
		
		float lineHeight = TextRenderer.getLineHeight();
		// Capped at 1, so text shrinks to fit but never grows past its natural size.
		float renderScale = Math.min(ScaleUtil.fitScale(rawWidth, lineHeight, textWidth, textHeight), 1);
		// Row pitch is 1.1 scaled line heights, but never more than the row's share of the height.
		float boundsHeight = Math.min(textHeight, lineHeight * renderScale * 1.1f);
		float boundsWidth = rawWidth * renderScale;
		// First row's y, chosen so the block is centered on the panel while rows step downward;
		// e.g. top 0, height 400, 9 rows and pitch 30 give 200 + 135 - 30 = 305, and the last row
		// lands at 305 - 8 * 30 = 65.
		float y = top + height / 2 + (boundsHeight * lineCount / 2) - boundsHeight;
		float boundsLeft = (width - boundsWidth) / 2;
		float boundsRight = boundsLeft + boundsWidth;
		
		TextRenderer.TextRun[] runs = new TextRenderer.TextRun[lineCount * 2];
		int runIndex = 0;
		for (int i = 0; i < lineCount; i++)
		{
			PayRow row = table[i];
			Color2 foreground = rowColors[i].toColor();
			runs[runIndex++] = new TextRenderer.TextRun(row.fullName.toUpperCase(), boundsLeft, y, foreground);
			String payoutString = "X" + row.payoutFor(1);
			// The payout is measured at the render scale so its right edge lands exactly on
			// boundsRight.
			float payoutWidth = renderScale * TextRenderer.measureWidth(payoutString);
			runs[runIndex++] = new TextRenderer.TextRun(payoutString, boundsRight - payoutWidth, y, foreground);
			
			y -= boundsHeight;
		}
		textLayout = textRenderer.createTextFromRuns(runs, renderScale);
	}

	void setBounds(float width, float height, float top)
	{
		this.width = width;
		this.height = height;
		this.top = top;
		background.setVertices(0, top, width, height);
		layoutText();
	}

	void setPayTable(PokerVariant payTable)
	{
		this.payTable = payTable;
		// rowColors follows the row order of createPayTable, which layoutText indexes again by row.
		PayRow[] rows = payTable.createPayTable();
		rowColors = new Vector3[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			int index = payTable.getHandRank(rows[i].fullName);
			rowColors[i] = ColorPalette.colors[index];
		}
		
		layoutText();
	}

	void draw(GL10 gl)
	{
		if (visible)
		{
			// The background is drawn in color mode and the text in texture mode; the color is
			// reset to white afterwards so later drawing is not tinted.
			GlUtils.enterColorMode(gl);
			background.draw(gl);
			GlUtils.enterTextureMode(gl);
			textLayout.draw(gl);
			gl.glColor4f(1, 1, 1, 1);
		}
	}

	boolean isVisible()
	{
		return visible;
	}

	void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
