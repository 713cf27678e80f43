/*
 * Checks LevelRule.isLevelUp at the edges of its rule: the score must exceed ten times the level,
 * and level 11 does not rise.
 */
package io.tellario.game.config;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LevelRuleTest {

    @Test
    public void levelRisesAboveTenTimesTheLevelUpTo11() {
        assertFalse(LevelRule.isLevelUp(0, 0));
        assertTrue(LevelRule.isLevelUp(2, 0));
        // 30 is exactly ten times level 3, so it does not rise; 31 does.
        assertFalse(LevelRule.isLevelUp(30, 3));
        assertTrue(LevelRule.isLevelUp(31, 3));
        assertTrue(LevelRule.isLevelUp(500, 10));
        assertFalse(LevelRule.isLevelUp(500, 11));
    }
}
