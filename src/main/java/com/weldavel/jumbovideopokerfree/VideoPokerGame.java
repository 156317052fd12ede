/*
 * Runs a multi-hand draw-poker round and draws it with OpenGL. One dealt hand, drawnHand, is shown
 * in the hold row, and its cards are copied into cellCount - 1 smaller hands laid out in a grid;
 * the player's hold choices apply to every hand. The state moves from BETTING to DEALING, where
 * cards are revealed every 200 ms, then to HOLDING, where the player toggles holds. It then moves
 * to DRAWING, where replacement cards are revealed one at a time across all hands, and to PAYING,
 * where the payouts are credited to the wallet. These steps are driven by requestDeal, the touch
 * callbacks and update(timeDelta). setSize must run before update or draw because it builds the
 * hands array; writeState and readState persist a round in matching field order.
 */
package com.weldavel.jumbovideopokerfree;

import android.util.Log;

import com.weldavel.b.variant.PokerVariant;
import com.weldavel.b.variant.VariantFactory;
import com.weldavel.cards.Card;
import com.weldavel.cards.CardRenderer;
import com.weldavel.game.GlUtils;
import com.weldavel.game.Interpolator;
import com.weldavel.game.Quad;
import com.weldavel.game.ScaleUtil;
import com.weldavel.game.SoundPlayer;
import com.weldavel.game.TextRenderer;
import com.weldavel.game.TextureManager;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.deck.BaseDeck;
import com.weldavel.poker.deck.CopyDeck;
import com.weldavel.poker.deck.Deck;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

class VideoPokerGame
{
	private static final int BETTING = 0;
	private static final int DEALING = 1;
	private static final int HOLDING = 2;
	private static final int DRAWING = 3;
	private static final int PAYING = 4;
	
	/**
	 * Holds one of the five constants above. It is changed through setState so that the draw
	 * sound, winnings and labels follow; readState alone restores it directly.
	 */
	private int state;

	/**
	 * cellCount counts every hand including drawnHand, so hands holds cellCount - 1 entries;
	 * betAmount is per hand, and winnings is the last round's total payout.
	 */
	int betAmount, winnings, cellCount;
	PokerVariant payTable;
	
	/**
	 * Milliseconds between card reveals while drawing, set by computeDrawPeriod; cycleMillis is
	 * the target length of a whole draw and is set by layoutBoard.
	 */
	private long drawPeriod;
	private long cycleMillis;
	private float width, height;
	
	private CardRenderer cardRenderer, holdRenderer;
	private Quad overlaySprite;
	private TextureManager.Texture holdTexture;
	private final SoundPlayer soundPlayer;
	private final GameSettings settings;
	private final Random random;
	private final GameView wallet;
	private CardLayout cellLayout, holdLayout;
	
	private Hand drawnHand;
	private Hand[] hands;
	
	private float controlOffsetX;
	/**
	 * The player's hold choices, one per card position and shared by every hand; Hand.held instead
	 * marks which cards have been revealed.
	 */
	private boolean[] heldFlags;
	private float rowHeight, columnWidth, topOffset;
	private final HandView hoverHighlight;
	private Integer drawSoundStream;
	private final HandRenderer cellLabelView, holdLabelView;
	private long elapsedTime;
	private int variantId;
	
	private int rows, columns;
	
	private boolean hasSelectedHold;
	private int selectedHold;

	VideoPokerGame(GameSettings settings, GameView wallet, TextureManager textures, TextRenderer labelMeshBuilder, SoundPlayer soundPlayer)
	{
		// The value -1 forces setVariant(0) below to build the pay table.
		this.variantId = -1;
		this.cycleMillis = 3000;
		this.drawPeriod = 0;
		this.drawSoundStream = null;
		this.state = BETTING;
		this.betAmount = 1;
		this.settings = settings;
		this.wallet = wallet;
		this.soundPlayer = soundPlayer;
		this.cellCount = 25;
		
		cardRenderer = new CardRenderer(textures, true);
		holdRenderer = new CardRenderer(textures, false);
		overlaySprite = new Quad(0, 0, 0, 0, 1, 1);
		holdTexture = textures.loadTexture("tex/ui/hold.png");
		
		random = new Random();
		cellLayout = new CardLayout();
		holdLayout = new CardLayout();
		
		drawnHand = new Hand();
		heldFlags = new boolean[5];
		
		cellLabelView = new HandRenderer(labelMeshBuilder, 99);
		holdLabelView = new HandRenderer(labelMeshBuilder, 1);
		hoverHighlight = new HandView(textures, labelMeshBuilder);
		
		setVariant(0);
		setState(BETTING);
		
		// Placeholder of 25 null slots. The first layoutBoard replaces it because cellCount - 1
		// (24) differs from 25, so the hands are null until setSize runs.
		hands = new Hand[25];
	}

	private void drawCells(GL10 gl)
	{
		float xOffset = cellLayout.x, yOffset;
		int cardIndex = 0;
		float gap = cardRenderer.width / 3.25f;
		
		// Starts at the top row's origin; rows are drawn downward, and each hand fans its five
		// cards a gap of card width / 3.25 apart.
		gl.glTranslatef(xOffset, yOffset = cellLayout.y + rowHeight * (rows + 2), 0);
		for (int r = 0; r < rows; r++)
		{
			for (int c = 0; c < columns; c++)
			{
				Hand hand = hands[cardIndex++];
				boolean handHighlight = hand.allHeld();

				for (int i = 0; i < 5; i++)
				{
					// Because the gap is smaller than a card, only the fifth card is drawn whole;
					// the first four are partly covered by the next card.
					boolean overlapped = i < 4;
					// Cells show the held cards while holding, revealed cards while drawing and
					// every card while paying; in the other states they show only frames.
					boolean cellVisible = state == PAYING || (state == HOLDING && heldFlags[i]) || (state == DRAWING && hand.held[i]);
					if (cellVisible)
					{
						if (overlapped)
							cardRenderer.drawSelectedCard(gl, hand.cards[i]);
						else 
							cardRenderer.drawCard(gl, hand.cards[i]);
						
						if ((state == DRAWING || state == PAYING) && handHighlight)
							drawCellHighlight(gl, cardRenderer, hand, i, overlapped);						
					}
					else
					{
						if (overlapped)
							cardRenderer.drawSelectedFrame(gl);
						else
							cardRenderer.drawFrame(gl);
					}
					
					gl.glTranslatef(gap, 0, 0);
				}

				// After five gap steps the pen is gap * 5 past the hand's origin, so this lands on
				// the next column's origin.
				gl.glTranslatef(columnWidth - gap * 5, 0, 0);
			}

			gl.glTranslatef(-columnWidth * columns, -rowHeight, 0);
		}
		// The rows loop moved down rowHeight * rows in total, so this undoes the whole
		// translation.
		gl.glTranslatef(-xOffset, -yOffset + rowHeight * rows, 0);
	}

	private static void drawCellHighlight(GL10 gl, CardRenderer cardRenderer, Hand hand, int i, boolean overlapped)
	{
		// Only cards that the payout does not mark held are darkened. Alpha grows with flashMillis
		// and stops at 0.75, so 500 ms gives 0.5 and anything past 750 ms gives 0.75.
		if (!hand.payout.held[i])
		{
			float blendTime = hand.flashMillis / 1000.0f;
			float blendPoint = 0.75f;
			gl.glColor4f(0, 0, 0, Interpolator.clamp(blendTime, 0, blendPoint));
			GlUtils.blendAlpha(gl);
			cardRenderer.drawFrameState(gl, overlapped);
			gl.glColor4f(1, 1, 1, 1);
		}
	}

	private float cellY(int cardIndex)
	{
		// r counts rows from the top, and the bottom row sits at holdRowY; with 4 rows, row 0 is 3
		// rowHeights above it.
		int r = cardIndex / columns;
		return holdRowY() + rowHeight * (rows - 1 - r);
	}

	private void drawHold(GL10 gl)
	{
		gl.glTranslatef(holdLayout.x, holdLayout.y, 0);
		boolean showHighlight = drawnHand.allHeld();
		for (int i = 0; i < 5; i++)
		{
			// Mirrors the grid, except that all five cards show while holding and revealed cards
			// show while dealing.
			boolean cellVisible = state == PAYING || state == HOLDING || (state == DRAWING && drawnHand.held[i]) || (state == DEALING && drawnHand.held[i]);
			if (cellVisible)
			{
				holdRenderer.drawCard(gl, drawnHand.cards[i]);				
				if (state == HOLDING && heldFlags[i])
				{
					holdTexture.bind();
					overlaySprite.draw(gl);
				}
				
				if ((state == DRAWING || state == PAYING) && showHighlight)
					drawCellHighlight(gl, holdRenderer, drawnHand, i, false);
			}
			else
				holdRenderer.drawFrame(gl);
				
			gl.glTranslatef(holdLayout.gap, 0, 0);
		}
		// Undoes the five card steps and then the row origin, leaving the matrix as it was on
		// entry.
		gl.glTranslatef(-5 * holdLayout.gap, 0, 0);
		gl.glTranslatef(-holdLayout.x, -holdLayout.y, 0);
		if (state == PAYING && drawnHand.payout.hasHeld())
		{
			gl.glTranslatef(controlOffsetX, holdLayout.y, 0);
			holdLabelView.drawHighlight(gl, drawnHand.payout.name);
			gl.glTranslatef(-controlOffsetX, -holdLayout.y, 0);
		}
	}

	private float cellCenterX(int cardIndex)
	{
		return columnWidth * (0.5f + cardIndex % columns);
	}

	private int holdIndexAt(float x, float y)
	{
		// Touch y is shifted by topOffset because draw translates by topOffset before drawing the
		// hold row; a touch in a gap between cards returns -1.
		y -= topOffset;
		if (y < holdLayout.y || y > holdLayout.y + holdRenderer.height)
			return -1;
		for (int i = 0; i < 5; i++)
		{
			float cardLeft = holdLayout.x + i * holdLayout.gap;
			if (x < cardLeft)
				return -1;
			else if (x <= cardLeft + holdLayout.cardWidth)
				return i;
		}

		return -1;
	}
	
	/**
	 * The looped draw sound is always stopped on a state change. drawSoundStream is non-null only
	 * while drawing.
	 */
	private void setState(int newState)
	{
		state = newState;
		soundPlayer.stop(drawSoundStream);
		drawSoundStream = null;
		switch (state)
		{
		case DRAWING:
			winnings = 0;
			elapsedTime = 0;
			drawSoundStream = soundPlayer.playLooped(2);
			break;
		case BETTING:
		case DEALING:
			winnings = 0;
			break;
		case PAYING:
			cellLabelView.setHoldLabels(getCellTexts());
			cellLabelView.resetAnimation();
			holdLabelView.resetAnimation();
			payWinnings();
			break;
		}
	}
	
	private void updateHover(float x, float y)
	{
		// Hover details appear only during PAYING over a grid cell; any other touch clears them.
		if (state == PAYING)
		{
			int index = cellIndexAt(x, y);
			if (index >= 0)
			{
				float rowBottom = cellY(index);
				float rowTop = rowBottom + rowHeight;
				float left = cellLayout.minX + cellCenterX(index);
				hoverHighlight.setResult(hands[index].cards, hands[index].payout, rowBottom, rowTop, left);
			}
			else
				hoverHighlight.clearResult();
		}
		else
			hoverHighlight.clearResult();
	}
	
	private int cellIndexAt(float x, float y)
	{
		int index = -1;
		float yOffset = holdRowY();
		// The grid spans rows rowHeights above holdRowY; touches below it, above it, or left or
		// right of it return -1.
		if (y > yOffset + rows * rowHeight)
			return index;
		if (y < yOffset)
			return index;
		if (x < cellLayout.minX)
			return index;
		if (x >= cellLayout.maxX)
			return index;
		
		// The row is counted upward from holdRowY and then flipped into the top-down order of
		// hands; with 4 rows and 6 columns, a touch in the bottom row at column 2 gives 6 * 3 + 2
		// = 20.
		index = (int)((y - yOffset) / rowHeight);
		int col = (int)((x - cellLayout.minX) / columnWidth);
		index = columns * (rows - 1 - index) + col;
		
		if (index < 0 || index >= cellCount)
		{
			Log.e("JumboSimulation", "Unexpected selected cell " + index);
			index = -1;
		}
		return index;
	}

	private void layoutBoard()
	{
		cycleMillis = 3000;
		// Each hand count gets a fixed grid of exactly cellCount - 1 cells, one per entry of
		// hands, with rows and columns swapped by orientation where they differ. Small counts
		// shorten cycleMillis to 1500 or 1000 ms.
		if (cellCount == 100)
		{
			if (height > width)
			{
				rows = 11;
				columns = 9;
			}
			else
			{
				rows = 9;
				columns = 11;
			}
		}
		else if (cellCount == 50)
		{
			rows = 7;
			columns = 7;
		}
		else if (cellCount == 25)
		{
			if (height > width)
			{
				rows = 6;
				columns = 4;
			}
			else
			{
				rows = 4;
				columns = 6;
			}
		}
		else if (cellCount == 10)
		{
			cycleMillis = 1500;
			rows = 3;
			columns = 3;
		}
		else if (cellCount == 5)
		{
			cycleMillis = 1000;
			if (height > width)
			{
				rows = 2;
				columns = 2;
			}
			else
			{
				rows = 1;
				columns = 4;
			}
		}
		else if (cellCount == 1)
		{
			cycleMillis = 1000;
			rows = 0;
			columns = 0;
		}
		
		if (cellCount > 1)
		{
			// hands is rebuilt only when its length changes, so a resize keeps the current round's
			// hands.
			if (cellCount - 1 != hands.length)
			{
				hands = new Hand[cellCount - 1];
				for (int i = 0; i < hands.length; i++)
					hands[i] = new Hand();
			}
		}
		else
			hands = new Hand[0];
		
		// Three extra row heights are reserved for the hold row, which is fitted into rowHeight *
		// 3 below; 25 hands in portrait (6 rows) at height 900 give rowHeight 100.
		rowHeight = height / (rows + 3.0f);
		columnWidth = width / columns;
		cellLayout.layoutCardRow(columnWidth, rowHeight, width, columns);
		// From here on, columnWidth is the layout's stride, which drawing, hit-testing and label
		// placement all use.
		columnWidth = cellLayout.stride;
		
		cardRenderer.setSize(cellLayout.cardWidth, cellLayout.cardHeight);
		layoutCellLabels();
		
		cellLabelView.layout(labelWidth(), cellLayout.cardHeight, cellCount - 1);
		
		holdLayout.layoutCardsFit(width, rowHeight * 3);
		holdRenderer.setSize(holdLayout.cardWidth, holdLayout.cardHeight);
		float labelWidth = holdLayout.cardWidth * 3;
		holdLabelView.layout(labelWidth, holdLayout.cardHeight * 0.8f, 1);
		this.controlOffsetX = (width - labelWidth) / 2;

		float STATUS_WIDTH = 128;
		float STATUS_HEIGHT = 64;

		// The 128 by 64 hold mark is scaled to fit a card's width and half its height, centered
		// across the card and lowered a quarter of its own height below the card's center.
		float scale = ScaleUtil.fitScale(STATUS_WIDTH, STATUS_HEIGHT, holdLayout.cardWidth, holdLayout.cardHeight / 2);
		float markWidth = STATUS_WIDTH * scale;
		float markHeight = STATUS_HEIGHT * scale;
		float markLeft = (holdLayout.cardWidth - markWidth) / 2;
		float markBottom = (holdLayout.cardHeight - markHeight) / 2 - markHeight / 4;
		overlaySprite.setVertices(markLeft, markBottom, markWidth, markHeight);
		
		hoverHighlight.resize(width, height, topOffset);
	}

	/**
	 * Places each hand's label at the same top-down positions drawCells uses, so each label index
	 * matches its index in hands.
	 */
	private void layoutCellLabels()
	{
		float xOffset = cellLayout.x;
		float yOffset = cellLayout.y + rowHeight * (rows + 2);
		int cardIndex = 0;
		for (int r = 0; r < rows; r++)
		{
			for (int c = 0; c < columns; c++)
			{
				cellLabelView.setPosition(cardIndex++, xOffset, yOffset);
				xOffset += columnWidth;
			}
			xOffset -= columnWidth * columns;
			yOffset -= rowHeight;
		}
	}

	private float labelWidth()
	{
		// Width of one fanned hand: four gaps of card width / 3.25 plus one full card, so a
		// 65-wide card gives 4 * 20 + 65 = 145.
		return cardRenderer.width / 3.25f * 4 + cardRenderer.width;
	}

	private void updateDealing()
	{
		// Reveals one dealt card every 200 ms. On the first tick after all five are revealed,
		// lockNextCard returns false and the state moves to HOLDING, with a sound when auto-hold
		// preselected any card.
		if (elapsedTime >= 200)
		{
			elapsedTime %= 200;
			if (!drawnHand.lockNextCard())
			{
				boolean anyHeld = false;
				for (int i = 0; i < 5; i++)
					if (heldFlags[i])
						anyHeld = true;

				if (anyHeld)
					soundPlayer.play(1);

				setState(HOLDING);
			}
		}
	}

	/**
	 * Hands are filled in order, the grid first and drawnHand last; null means every card of every
	 * hand is revealed.
	 */
	private Hand findFreeHand()
	{
		for (Hand h : hands)
			if (!h.allHeld())
				return h;

		if (drawnHand.allHeld())
			return null;

		return drawnHand;
	}

	private void updateDrawing()
	{
		if (elapsedTime >= drawPeriod)
		{
			// Several reveals can fall due in one frame when drawPeriod is shorter than the frame
			// time; the remainder carries over to the next update.
			long steps = elapsedTime / drawPeriod;
			elapsedTime %= drawPeriod;
			for (int i = 0; i < steps; i++)
			{
				Hand h = findFreeHand();
				if (h == null)
				{
					// Reached on the step after the last reveal; since updateDrawing then stops
					// running, the payout happens once per draw.
					setState(PAYING);
					return;
				}

				if (h.lockNextCard() && h.allHeld())
					if (h.payout.hasHeld())
						soundPlayer.play(3);
			}
		}
	}

	private void payWinnings()
	{
		// Sums the payouts of every grid hand and of drawnHand at betAmount; the bet itself was
		// already taken in requestDeal, and the wallet is credited only when the total is
		// positive.
		int winnings = 0;
		for (Hand h : hands)
			winnings += payTable.getPayout(h.payout.name, betAmount, 1);

		winnings += payTable.getPayout(drawnHand.payout.name, betAmount, 1);
		
		this.winnings = winnings;
		if (this.winnings > 0)
			this.wallet.getAccount().addChips(this.winnings);
	}

	private void deal()
	{
		setState(DEALING);
		elapsedTime = 0;
		drawnHand.deal();
		for (int i = 0; i < 5; i++)
			heldFlags[i] = settings.autoHold && (drawnHand.payout.held[i] || payTable.isWild(drawnHand.cards[i]));

		for (Hand h : hands)
			h.copyHeld(drawnHand);
	}

	private void computeDrawPeriod()
	{
		int heldCount = 0;
		for (boolean h : heldFlags)
			if (h)
				heldCount++;

		// cellCount includes drawnHand, so this is the exact number of reveals; 25 hands with 2
		// holds give 75 cards and 3000 / 75 = 40 ms each. With every card held nothing is drawn,
		// and the 200 ms period simply ends the round on the first step.
		int cardsToDraw = cellCount * (5 - heldCount);
		if (cardsToDraw > 0)
			drawPeriod = cycleMillis / cardsToDraw;
		else
			drawPeriod = 200;
	}

	private void beginDraw()
	{
		// setState comes first because it zeroes elapsedTime and starts the looped sound;
		// prepareDraw then copies heldFlags into each hand and draws replacement cards.
		setState(DRAWING);
		drawnHand.prepareDraw();
		computeDrawPeriod();
		for (Hand h : hands)
			h.prepareDraw();
	}

	private String[] getCellTexts()
	{
		// Entries stay null for hands whose payout marks no held card.
		String[] texts = new String[cellCount - 1];
		for (int i = 0; i < cellCount - 1; i++)
		{
			if (hands[i].payout != null && hands[i].payout.hasHeld())
				texts[i] = hands[i].payout.name;
		}
		return texts;
	}

	private float holdRowY()
	{
		return topOffset + rowHeight * 3 + cellLayout.y;
	}

	int totalBet()
	{
		return betAmount * cellCount;
	}

	public void onTouchDown(float x, float y)
	{
		updateHover(x, y);
		if (state == HOLDING)
		{
			// A hold toggle needs touch down and touch up on the same card; see onTouchUp.
			selectedHold = holdIndexAt(x, y);
			hasSelectedHold = selectedHold >= 0;
		}
	}

	void setVariant(int newVariant)
	{
		// A rebuild also resets to BETTING, which stops any draw sound; calling this with the
		// current variant does nothing once payTable exists.
		if (newVariant != variantId || payTable == null)
		{
			this.variantId = newVariant;
			payTable = VariantFactory.create(variantId);
			cellLabelView.setLabelSet(payTable);
			holdLabelView.setLabelSet(payTable);
			setState(BETTING);
		}
	}

	void setSize(int width, float actualHeight, float topOffset)
	{
		this.topOffset = topOffset;
		this.width = width;
		height = actualHeight;
		layoutBoard();
	}

	void update(long timeDelta)
	{
		elapsedTime += timeDelta;
		switch (state)
		{
		case DRAWING:
			updateDrawing();
			break;
		case DEALING:
			updateDealing();
			break;
			
		}

		for (Hand h : hands)
			h.advanceFlash(timeDelta);
		drawnHand.advanceFlash(timeDelta);
		cellLabelView.advanceAnimation(timeDelta);
		holdLabelView.advanceAnimation(timeDelta);
	}
	
	public void readState(DataInput s) throws IOException
	{
		// Fields are read in writeState's order, and the leading version int is ignored. setState
		// is not called, so no sound restarts and PAYING does not pay a second time.
		s.readInt();
		state = s.readInt();
		variantId = s.readInt();
		payTable = VariantFactory.create(variantId);
		cellLabelView.setLabelSet(payTable);
		holdLabelView.setLabelSet(payTable);
		cellCount = s.readInt();
		betAmount = s.readInt();
		winnings = s.readInt();
		// Runs before the hands are read because it sizes hands to the restored cellCount, using
		// the width and height from the last setSize.
		layoutBoard();
		
		elapsedTime = s.readLong();
		drawPeriod = s.readLong();
		for (int i = 0; i < 5; i++)
			heldFlags[i] = s.readBoolean();

		drawnHand = new Hand(s);
		for (int i = 0; i < cellCount - 1; i++)
			hands[i] = new Hand(s);

		if (state == PAYING)
			cellLabelView.setHoldLabels(getCellTexts());
	}

	public void writeState(DataOutput s) throws IOException
	{
		s.writeInt(1);
		s.writeInt(state);
		s.writeInt(variantId);
		s.writeInt(cellCount);
		s.writeInt(betAmount);
		s.writeInt(winnings);
		s.writeLong(elapsedTime);
		s.writeLong(drawPeriod);
		for (int i = 0; i < 5; i++)
			s.writeBoolean(heldFlags[i]);

		drawnHand.writeHand(s);
		// With one hand, hands is empty, and readState's loop also reads no hands.
		if (cellCount > 1)
			for (int i = 0; i < cellCount - 1; i++)
				hands[i].writeHand(s);
	}
	
	void draw(GL10 gl, boolean skipStatus)
	{
		boolean showWild = settings.showWild && VariantFactory.isDeucesWild(variantId);
		cardRenderer.showWild = showWild;
		holdRenderer.showWild = showWild;
		
		gl.glTranslatef(0, topOffset, 0);
		if (cellCount > 1)
		{
			drawCells(gl);
			if (state == PAYING)
				cellLabelView.draw(gl);
		}
		drawHold(gl);
		gl.glTranslatef(0, -topOffset, 0);
		
		if (state == PAYING && !skipStatus)
			hoverHighlight.draw(gl, showWild);
	}

	/**
	 * Holds one hand's deck, five cards, per-card revealed flags, evaluated payout and flash
	 * timer; it reads the outer state, heldFlags, payTable and random.
	 */
	private class Hand
	{
		Hand()
		{
		}

		/**
		 * Reads the format writeHand writes: a version int that is ignored, then the deck, the
		 * cards with their flags and the payout, each behind a presence boolean, then flashMillis.
		 */
		Hand(DataInput s) throws IOException
		{
			s.readInt();
			boolean exists;
			exists = s.readBoolean();
			if (exists)
				deck = new BaseDeck(s);

			exists = s.readBoolean();
			if (exists)
				for (int i = 0; i < 5; i++)
				{
					cards[i] = new Card(s.readInt());
					held[i] = s.readBoolean();

				}
			exists = s.readBoolean();
			if (exists)
				payout = new HandResult(s);
			flashMillis = s.readLong();
		}

		void deal()
		{
			deck = payTable.createDealer(VideoPokerGame.this.random);
			Arrays.fill(held, false);
			for (int i = 0; i < 5; i++)
				cards[i] = this.deck.draw();

			this.payout = payTable.evaluate(cards);
		}

		void advanceFlash(long timeDelta)
		{
			// flashMillis drives the darkening in drawCellHighlight. It grows during drawing and,
			// once paying, only for completed hands, capped at 1000 ms.
			if (state == DRAWING || (state == PAYING && flashMillis < 1000 && allHeld()))
			{
				this.flashMillis += timeDelta;
				if (this.flashMillis > 1000)
					this.flashMillis = 1000;
			}
		}

		void copyHeld(Hand from)
		{
			this.deck = new CopyDeck(VideoPokerGame.this.random, from.deck);
			Arrays.fill(held, false);
			System.arraycopy(from.cards, 0, cards, 0, 5);
		}

		public void writeHand(DataOutput s) throws IOException
		{
			s.writeInt(1);
			if (deck == null)
				s.writeBoolean(false);
			else
			{
				s.writeBoolean(true);
				deck.write(s);
			}
			// The cards are written only when all five exist; a new Hand has none.
			boolean hasHand = true;
			for (int i = 0; i < 5; i++)
				if (cards[i] == null)
					hasHand = false;
			
			if (hasHand)
			{
				s.writeBoolean(true);
				for (int i = 0; i < 5; i++)
				{
					s.writeInt(cards[i].value);
					s.writeBoolean(held[i]);
				}
			}
			else
				s.writeBoolean(false);
			
			if (payout == null)
				s.writeBoolean(false);
			else
			{
				s.writeBoolean(true);
				payout.write(s);
			}
			
			s.writeLong(flashMillis);
		}

		boolean lockNextCard()
		{
			// Reveals the lowest-index unrevealed card and returns true, and returns false only
			// when all five were already revealed. Completing a hand zeroes flashMillis so that
			// its highlight starts clear.
			for (int i = 0; i < 5; i++)
				if (!held[i])
				{
					if (state == DEALING)
						soundPlayer.play(2);

					held[i] = true;
					if (allHeld())
						flashMillis = 0;

					return true;
				}
			return false;
		}

		boolean allHeld()
		{
			for (int i = 4; i >= 0; i--)
			{
				if (!held[i])
					return false;
			}
			return true;
		}

		void prepareDraw()
		{
			flashMillis = 0;
			for (int i = 0; i < 5; i++)
			{
				// held starts as the player's holds, so held cards count as already revealed and
				// only the replacements wait to be revealed.
				held[i] = heldFlags[i];
				if (!heldFlags[i])
					cards[i] = this.deck.draw();
			}
			payout = payTable.evaluate(cards);
		}

		Deck deck;
		HandResult payout;
		long flashMillis;

		boolean[] held = new boolean[5];
		Card[] cards = new Card[5];
	}

	void reset()
	{
		// Saves the wallet and stops the looped draw sound without changing the state.
		wallet.saveCurrent();
		soundPlayer.stop(drawSoundStream);
		drawSoundStream = null;
	}

	boolean isInteractive()
	{
		return state == BETTING || state == HOLDING || state == PAYING;
	}

	boolean isIdle()
	{
		return state == PAYING || state == BETTING;
	}

	int getVariantId()
	{
		return variantId;
	}

	boolean isHoldPhase()
	{
		return state == HOLDING || state == DRAWING;
	}

	// Cycles the bet per hand through the fixed denominations.
	void nextBetAmount()
	{
		switch (betAmount)
		{
		case 1:
			betAmount = 2;
			break;
		case 2:
			betAmount = 5;
			break;
		case 5:
			betAmount = 10;
			break;
		case 10:
			betAmount = 25;
			break;
		case 25:
			betAmount = 50;
			break;
		case 50:
			betAmount = 100;
			break;
		case 100:
			betAmount = 200;
			break;
		case 200:
			betAmount = 500;
			break;
		case 500:
			betAmount = 1000;
			break;
		default:
			// Any value outside the sequence, such as 1000, wraps back to 1.
			betAmount = 1;
			break;
		}
		setState(BETTING);
	}

	// Cycles the number of hands played at once.
	void nextHandCount()
	{
		// The counts 1, 5, 10 and 25 cycle in that order; any other count, such as a restored 50
		// or 100, stays as it is.
		switch (cellCount)
		{
		case 1:
			cellCount = 5;
			break;
		case 5:
			cellCount = 10;
			break;
		case 10:
			cellCount = 25;
			break;
		case 25:
			cellCount = 1;
			break;
		}
		layoutBoard();
		setState(BETTING);
	}

	// Returns 2 when the wallet cannot cover the bet, 1 when drawing started, 0 otherwise.
	int requestDeal()
	{
		// The whole bet, betAmount times cellCount (125 for 5 chips on 25 hands), is taken before
		// dealing. A successful deal still returns 0, and requests made during DEALING or DRAWING
		// are ignored.
		if (state == PAYING || state == BETTING)
		{
			if (!wallet.getAccount().tryBet(totalBet()))
				return 2;
			deal();
		}
		else if (state == HOLDING)
		{
			beginDraw();
			return 1;
		}
		return 0;
	}

	public void onTouchMove(float x, float y)
	{
		updateHover(x, y);
	}

	public void onTouchUp(float x, float y)
	{
		// Toggles only when the finger lifts on the same hold card it went down on while holding.
		if (hasSelectedHold && state == HOLDING && selectedHold == holdIndexAt(x, y))
		{
			heldFlags[selectedHold] = !heldFlags[selectedHold];
			soundPlayer.play(0);
		}
		hoverHighlight.clearResult();
		hasSelectedHold = false;
	}

}
