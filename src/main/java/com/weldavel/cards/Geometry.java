package com.weldavel.cards;

// Static quad positions, texture coordinates and index lists for a face made of
// fifteen small quads on a three-column grid plus one large centre quad.
public class Geometry {
	// Atlas row (0-3) used for the given rank.
	protected static int atlasRow(int rank){
		// Ranks 0-4 give row 3, 5-8 and 11 give row 2, and 9, 10 and 12 up give row 1. Row 0 is
		// never returned, and negative ranks also get row 3.
		return (rank <= 4) ? 3 : ((rank >= 9 && rank != 11) ? 1 : 2);
	}

	// Four sets of 16 quads, one set per quarter of the texture width, each inset
	// by 2 px. Quads 2, 5, 8, 10, 12 and 14 take their cell rotated by 180 degrees.
	protected static float[] buildTexCoords(){
		// 64 vertices x 2 floats x 4 sets = 512 floats. Set i starts at float i*128, which is
		// vertex i*64, so it lines up with the four vertex copies from buildVertices.
		float[] texCoords = new float[64 * 2 * 4];
		for(int i = 0; i < 4; i++){
			// For i = 1 the cell spans 66/256 to 126/256 across. Every set uses the top 64 px row,
			// 2/256 to 62/256.
			float startX = i * 0.25f + 2.0f / 256.0f;
			float endX = i * 0.25f + 0.25f - 2.0f / 256.0f;
			float[] uv = {
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				endX, 62.0f / 256.0f, startX, 62.0f / 256.0f, startX, 2.0f / 256.0f, endX, 2.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				endX, 62.0f / 256.0f, startX, 62.0f / 256.0f, startX, 2.0f / 256.0f, endX, 2.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				endX, 62.0f / 256.0f, startX, 62.0f / 256.0f, startX, 2.0f / 256.0f, endX, 2.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				endX, 62.0f / 256.0f, startX, 62.0f / 256.0f, startX, 2.0f / 256.0f, endX, 2.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				endX, 62.0f / 256.0f, startX, 62.0f / 256.0f, startX, 2.0f / 256.0f, endX, 2.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f,
				endX, 62.0f / 256.0f, startX, 62.0f / 256.0f, startX, 2.0f / 256.0f, endX, 2.0f / 256.0f,
				startX, 2.0f / 256.0f, endX, 2.0f / 256.0f, endX, 62.0f / 256.0f, startX, 62.0f / 256.0f
			};
			System.arraycopy(uv, 0, texCoords, i * 128, uv.length);
		}
		return texCoords;
	}

	// 16 quads (64 vertices): small quads of half size pipHalfSize on columns
	// leftX / centerX / rightX and rows row1..row7, and one centre quad of half
	// size spacing. The set is repeated four times back-to-back.
	protected static float[] buildVertices(float spacing, float pipHalfSize, float centerX, float baseY){
		// Rows are pipHalfSize apart while each small quad is 2*pipHalfSize tall, so quads on
		// neighbouring rows overlap by half. row1 puts the lowest quad's bottom edge on baseY.
		// Example: baseY 0 and pipHalfSize 1 give rows 1 to 7, spanning 0 to 8.
		float leftX = centerX - spacing;
		float rightX = centerX + spacing;
		float row1 = baseY + pipHalfSize;
		float row2 = row1 + pipHalfSize;
		float row3 = row2 + pipHalfSize;
		float row4 = row3 + pipHalfSize;
		float row5 = row4 + pipHalfSize;
		float row6 = row5 + pipHalfSize;
		float row7 = row6 + pipHalfSize;
		float[] vertices = new float[64 * 3 * 4];
		// Quad k owns vertices 4k..4k+3, and indexPattern depends on this order: 0 centre row4;
		// 1-2 centre rows 7 and 1; 3-5 left rows 7, 4, 1; 6-8 right rows 7, 4, 1; 9-10 left rows 5
		// and 3; 11-12 right rows 5 and 3; 13-14 centre rows 6 and 2; 15 the large quad.
		// Reordering means rewriting every pattern.
		float[] line = {
			centerX - pipHalfSize, row4 - pipHalfSize, 0.0f, centerX + pipHalfSize, row4 - pipHalfSize, 0.0f, centerX + pipHalfSize, row4 + pipHalfSize, 0.0f, centerX - pipHalfSize, row4 + pipHalfSize, 0.0f,
			centerX - pipHalfSize, row7 - pipHalfSize, 0.0f, centerX + pipHalfSize, row7 - pipHalfSize, 0.0f, centerX + pipHalfSize, row7 + pipHalfSize, 0.0f, centerX - pipHalfSize, row7 + pipHalfSize, 0.0f,
			centerX - pipHalfSize, row1 - pipHalfSize, 0.0f, centerX + pipHalfSize, row1 - pipHalfSize, 0.0f, centerX + pipHalfSize, row1 + pipHalfSize, 0.0f, centerX - pipHalfSize, row1 + pipHalfSize, 0.0f,
			leftX - pipHalfSize, row7 - pipHalfSize, 0.0f, leftX + pipHalfSize, row7 - pipHalfSize, 0.0f, leftX + pipHalfSize, row7 + pipHalfSize, 0.0f, leftX - pipHalfSize, row7 + pipHalfSize, 0.0f,
			leftX - pipHalfSize, row4 - pipHalfSize, 0.0f, leftX + pipHalfSize, row4 - pipHalfSize, 0.0f, leftX + pipHalfSize, row4 + pipHalfSize, 0.0f, leftX - pipHalfSize, row4 + pipHalfSize, 0.0f,
			leftX - pipHalfSize, row1 - pipHalfSize, 0.0f, leftX + pipHalfSize, row1 - pipHalfSize, 0.0f, leftX + pipHalfSize, row1 + pipHalfSize, 0.0f, leftX - pipHalfSize, row1 + pipHalfSize, 0.0f,
			rightX - pipHalfSize, row7 - pipHalfSize, 0.0f, rightX + pipHalfSize, row7 - pipHalfSize, 0.0f, rightX + pipHalfSize, row7 + pipHalfSize, 0.0f, rightX - pipHalfSize, row7 + pipHalfSize, 0.0f,
			rightX - pipHalfSize, row4 - pipHalfSize, 0.0f, rightX + pipHalfSize, row4 - pipHalfSize, 0.0f, rightX + pipHalfSize, row4 + pipHalfSize, 0.0f, rightX - pipHalfSize, row4 + pipHalfSize, 0.0f,
			rightX - pipHalfSize, row1 - pipHalfSize, 0.0f, rightX + pipHalfSize, row1 - pipHalfSize, 0.0f, rightX + pipHalfSize, row1 + pipHalfSize, 0.0f, rightX - pipHalfSize, row1 + pipHalfSize, 0.0f,
			leftX - pipHalfSize, row5 - pipHalfSize, 0.0f, leftX + pipHalfSize, row5 - pipHalfSize, 0.0f, leftX + pipHalfSize, row5 + pipHalfSize, 0.0f, leftX - pipHalfSize, row5 + pipHalfSize, 0.0f,
			leftX - pipHalfSize, row3 - pipHalfSize, 0.0f, leftX + pipHalfSize, row3 - pipHalfSize, 0.0f, leftX + pipHalfSize, row3 + pipHalfSize, 0.0f, leftX - pipHalfSize, row3 + pipHalfSize, 0.0f,
			rightX - pipHalfSize, row5 - pipHalfSize, 0.0f, rightX + pipHalfSize, row5 - pipHalfSize, 0.0f, rightX + pipHalfSize, row5 + pipHalfSize, 0.0f, rightX - pipHalfSize, row5 + pipHalfSize, 0.0f,
			rightX - pipHalfSize, row3 - pipHalfSize, 0.0f, rightX + pipHalfSize, row3 - pipHalfSize, 0.0f, rightX + pipHalfSize, row3 + pipHalfSize, 0.0f, rightX - pipHalfSize, row3 + pipHalfSize, 0.0f,
			centerX - pipHalfSize, row6 - pipHalfSize, 0.0f, centerX + pipHalfSize, row6 - pipHalfSize, 0.0f, centerX + pipHalfSize, row6 + pipHalfSize, 0.0f, centerX - pipHalfSize, row6 + pipHalfSize, 0.0f,
			centerX - pipHalfSize, row2 - pipHalfSize, 0.0f, centerX + pipHalfSize, row2 - pipHalfSize, 0.0f, centerX + pipHalfSize, row2 + pipHalfSize, 0.0f, centerX - pipHalfSize, row2 + pipHalfSize, 0.0f,
			// Large centre quad
			centerX - spacing, row4 - spacing, 0.0f, centerX + spacing, row4 - spacing, 0.0f, centerX + spacing, row4 + spacing, 0.0f, centerX - spacing, row4 + spacing, 0.0f
		};
		// Four identical copies of 192 floats each, so the same positions can be drawn with each
		// of the four texture sets.
		System.arraycopy(line, 0, vertices, 0, 192);
		System.arraycopy(line, 0, vertices, 192, 192);
		System.arraycopy(line, 0, vertices, 384, 192);
		System.arraycopy(line, 0, vertices, 576, 192);
		return vertices;
	}

	// Index pattern for the rank index, shifted into the given 64-vertex block plus an
	// extra vertex offset.
	protected static short[] buildIndices(int rankIndex, int block, int offset){
		// indexPattern builds a fresh array on every call, so shifting in place never alters the
		// pattern for later calls.
		short[] indices = indexPattern(rankIndex);
		// The sum is narrowed to short. Example: block 2, offset 0 and rank index 0 give indices
		// 188..191.
		short shift = (short)(block * 64 + offset);
		for(int idx = 0; idx < indices.length; idx++){
			indices[idx] += shift;
		}
		return indices;
	}

	// Texture coordinates of a cell in the 256 px atlas, inset by 2 px on every
	// side. Ranks 2-8 and 11 use a 51.2 px wide cell, the others 64 px.
	protected static float uStart(int rank){
		return (atlasX(rank) + 2.0f) / 256.0f;
	}
	protected static float uEnd(int rank){
		return (atlasXEnd(rank) - 2.0f) / 256.0f;
	}
	protected static float vStart(int rank){
		return (atlasY(rank) + 2.0f) / 256.0f;
	}
	protected static float vEnd(int rank){
		return (atlasYEnd(rank) - 2.0f) / 256.0f;
	}

	/**
	 * Row 3 holds ranks 1-4 at x 0, 102.4, 153.6 and 204.8. Row 2 holds 5-8 and 11 in five 51.2 px
	 * steps. Row 1 holds 9, 10, 12 and 13 in four 64 px steps. Unlisted ranks (0, 14 and up,
	 * negatives) return NaN, which makes every derived coordinate NaN.
	 */
	protected static float atlasX(int rank){
		float x = Float.NaN;
		switch(rank){
			case 1:
			case 5:
			case 9:
				x = 0.0f;
				break;
			case 2:
			case 7:
				x = 102.4f;
				break;
			case 3:
			case 8:
				x = 153.6f;
				break;
			case 4:
			case 11:
				x = 204.8f;
				break;
			case 6:
				x = 51.2f;
				break;
			case 10:
				x = 64.0f;
				break;
			case 12:
				x = 128.0f;
				break;
			case 13:
				x = 192.0f;
				break;
		}
		return x;
	}

	protected static float atlasXEnd(int rank){
		// Example: rank 2 runs from 102.4 to 153.6, so uStart = 104.4/256 and uEnd = 151.6/256.
		// Rank 10 runs from 64 to 128.
		return atlasX(rank) + (isWide(rank) ? 51.2f : 64.0f);
	}

	protected static float atlasY(int rank){
		return atlasRow(rank) * 64.0f;
	}

	protected static float atlasYEnd(int rank){
		return (atlasRow(rank) + 1) * 64.0f;
	}

	private static boolean isWide(int rank){
		return rank >= 2 && (rank <= 8 || rank == 11);
	}

	/**
	 * Rank index 0 draws only the large quad 15. Indices 1-9 draw n + 1 small quads: 1 draws quads 1-2, 2
	 * draws 0-2, 3 draws corners 3, 5, 6 and 8, and 4 adds quad 0. 5 draws quads 3-8, 6 adds 13,
	 * and 7 adds 14 and 13. 8 draws the corners plus 9-12 and 0, and 9 draws the corners plus
	 * 9-14. Any other index yields an empty array, so nothing is drawn.
	 */
	private static short[] indexPattern(int rankIndex){
		short[] indices;
		switch(rankIndex){
			case 0:
				 indices = new short[]{60, 61, 62, 60, 62, 63};
				 break;
			case 1:
				 indices = new short[]{4, 5, 6, 4, 6, 7, 8, 9, 10, 8, 10, 11};
				 break;
			case 2:
				 indices = new short[]{0, 1, 2, 0, 2, 3, 4, 5, 6, 4, 6, 7, 8, 9, 10, 8, 10, 11};
				 break;
			case 3:
				 indices = new short[]{12, 13, 14, 12, 14, 15, 20, 21, 22, 20, 22, 23, 24, 25, 26, 24, 26, 27, 32, 33, 34, 32, 34, 35};
				 break;
			case 4:
				 indices = new short[]{12, 13, 14, 12, 14, 15, 20, 21, 22, 20, 22, 23, 24, 25, 26, 24, 26, 27, 32, 33, 34, 32, 34, 35, 0, 1, 2, 0, 2, 3};
				 break;
			case 5:
				 indices = new short[]{12, 13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19, 20, 21, 22, 20, 22, 23, 24, 25, 26, 24, 26, 27, 28, 29, 30, 28, 30, 31, 32, 33, 34, 32, 34, 35};
				 break;
			case 6:
				 indices = new short[]{12, 13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19, 20, 21, 22, 20, 22, 23, 24, 25, 26, 24, 26, 27, 28, 29, 30, 28, 30, 31, 32, 33, 34, 32, 34, 35, 52, 53, 54, 52, 54, 55};
				 break;
			case 7:
				 indices = new short[]{12, 13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19, 20, 21, 22, 20, 22, 23, 24, 25, 26, 24, 26, 27, 28, 29, 30, 28, 30, 31, 32, 33, 34, 32, 34, 35, 56, 57, 58, 56, 58, 59, 52, 53, 54, 52, 54, 55};
				 break;
			case 8:
				 indices = new short[]{12, 13, 14, 12, 14, 15, 20, 21, 22, 20, 22, 23, 24, 25, 26, 24, 26, 27, 32, 33, 34, 32, 34, 35, 36, 37, 38, 36, 38, 39, 40, 41, 42, 40, 42, 43, 44, 45, 46, 44, 46, 47, 48, 49, 50, 48, 50, 51, 0, 1, 2, 0, 2, 3};
				 break;
			case 9:
				 indices = new short[]{12, 13, 14, 12, 14, 15, 20, 21, 22, 20, 22, 23, 24, 25, 26, 24, 26, 27, 32, 33, 34, 32, 34, 35, 36, 37, 38, 36, 38, 39, 40, 41, 42, 40, 42, 43, 44, 45, 46, 44, 46, 47, 48, 49, 50, 48, 50, 51, 52, 53, 54, 52, 54, 55, 56, 57, 58, 56, 58, 59};
				 break;
			default:
				 indices = new short[]{};
				 break;
		}

		return indices;
	}
}
