package org.galtalin.lucky_card.data.repositories
