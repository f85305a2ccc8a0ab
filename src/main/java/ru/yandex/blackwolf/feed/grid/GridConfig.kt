/*
 * Scores candidate grids for GridBuilder and looks up the predefined grids for an aspect-type
 * pattern; an unknown pattern yields an empty list.
 */
package ru.yandex.blackwolf.feed.grid

class GridConfig(
    private val baseGridsByPhotoTypes: Map<String, List<Grid>>
) {
    companion object {
        // variety weight when small grids are preferred
        private val LAMBDA_SMALL_GRID = 1000.0
        // variety weight otherwise
        private val LAMBDA_GRID_LENGTH = 40.0
        // cell area that receives no area penalty
        private val OPTIMAL_AREA = 8
    }

    fun gridCost(prev: PathNode, grid: Grid, length: Int, shouldUseSmallGrids: Boolean): Double {
        val variety = grid.positions.distinctBy { it.area }.size
        var areaPenalty = 0
        for (i in 0 until length) {
            areaPenalty -= Math.abs(grid.positions[i].area - OPTIMAL_AREA)
        }
        // Higher is better. With small grids, width 2, length 2 and cell areas 8 and 4 give
        // variety 2 and areaPenalty -4, so the score is -2 - 8 + 4000 + 1 = 3991.
        var score = -grid.width + areaPenalty * 2.0 +
                (if (shouldUseSmallGrids) LAMBDA_SMALL_GRID else LAMBDA_GRID_LENGTH) * variety * variety +
                0.25 * length * length
        // A one-photo grid that follows another single-position grid is pushed far down, which
        // discourages runs of single cells.
        if (length == 1 && prev.lastGrid.positions.size == 1) {
            score -= 100000
        }
        return score
    }

    fun getGridsFor(typesStr: String): List<Grid> {
        return baseGridsByPhotoTypes[typesStr] ?: listOf()
    }
}
