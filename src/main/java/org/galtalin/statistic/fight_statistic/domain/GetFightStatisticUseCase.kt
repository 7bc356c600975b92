/*
 * Wraps the fight statistic repository and adds no behaviour of its own here.
 */
package org.galtalin.statistic.fight_statistic.domain

class GetFightStatisticUseCase(val repository: FightStatisticRepository)
