/*
 * Builds the onboarding screen content for a given theme and writes it into uiState in one update,
 * clearing the loading flag. The content is a fixed list of eleven items: nine text blocks read
 * from stringProvider and two instruction images. Each image address joins imageHostUseCase, the
 * language from languageRepository and a file name chosen by theme. Each call replaces the whole
 * list rather than appending, so calling it again with another theme rebuilds every item.
 */
package org.galtalin.authenticator.impl.ui.fragments.onboarding

import designsystem.Dimens
import items.ImageItem
import items.TextItem
import kotlinx.coroutines.flow.update
import org.galtalin.authenticator.impl.ui.fragments.onboarding.models.TextStyles
import org.galtalin.onexcore.themes.Theme
import resources.Strings

/**
 * The theme only affects the two image paths, and all texts and spacings are the same for every
 * theme. The title is fetched with an explicitly empty argument array, and the other strings are
 * fetched with no arguments.
 */
internal fun OnboardingViewModel.collectTheme(theme: Theme) {
        // update applies the lambda as an atomic compare-and-set on the state flow and reruns it
        // if uiState changes meanwhile. Because of that, the string, language and image-host
        // lookups inside may run more than once per call. Only body_3 and body4 are single-line.
        // The second image and the last text end with spaceTertiary.
        uiState.update { state ->
            state.copy(
                isLoading = false,
                items = listOf(
                    TextItem(
                        text = stringProvider.getString(Strings.onboarding_title_authenticator, *emptyArray<Any>()),
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceSecondary,
                        textStyle = TextStyles.TITLE_MEDIUM_L,
                        singleLine = false,
                    ),
                    TextItem(
                        text = stringProvider.getString(Strings.auth_onboarding_subtitle1),
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceSecondary,
                        textStyle = TextStyles.TITLE_MEDIUM_S,
                        singleLine = false,
                    ),
                    TextItem(
                        text = stringProvider.getString(Strings.auth_onboarding_body_intro),
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceSecondary,
                        textStyle = TextStyles.HEADLINE_REGULAR_SECONDARY,
                        singleLine = false,
                    ),
                    ImageItem(
                        path = when {
                            // Dark is tested before light, so a theme for which both checks hold
                            // gets the dark image, and a theme matching neither falls to the else
                            // branch.
                            Theme.isDark(theme) -> {
                                // The language is read on each call, so the path follows the
                                // repository's value at the moment the list is built.
                                val language = languageRepository.getLanguageCountryRu()
                                // The host is joined directly to a path that starts with a slash.
                                // For example, host H and language L give
                                // H/static/img/android/instructions/onboarding_authenticator/L/1_d_152.png.
                                imageHostUseCase() +
                                "/static/img/android/instructions/onboarding_authenticator/$language/1_d_152.png"
                            }
                            // A light theme uses the same folder with the _l_ file.
                            Theme.isLight(theme) -> {
                                val language = languageRepository.getLanguageCountryRu()
                                imageHostUseCase() +
                                "/static/img/android/instructions/onboarding_authenticator/$language/1_l_152.png"
                            }
                            else -> {
                                // Every other theme uses the _n_ file, so an unmatched theme still
                                // gets an image.
                                val language = languageRepository.getLanguageCountryRu()
                                imageHostUseCase() +
                                "/static/img/android/instructions/onboarding_authenticator/$language/1_n_152.png"
                            }
                        },
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceSecondary,
                    ),
                    TextItem(
                        text = stringProvider.getString(Strings.auth_onboarding_body_instruction),
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceSecondary,
                        textStyle = TextStyles.HEADLINE_REGULAR_SECONDARY,
                        singleLine = false,
                    ),
                    ImageItem(
                        path = when {
                            // The second image repeats the same three-way choice and differs only
                            // in its 2_ file prefix, so both when blocks must change together when
                            // a theme is added.
                            Theme.isDark(theme) -> {
                                val language = languageRepository.getLanguageCountryRu()
                                imageHostUseCase() +
                                "/static/img/android/instructions/onboarding_authenticator/$language/2_d_152.png"
                            }
                            Theme.isLight(theme) -> {
                                val language = languageRepository.getLanguageCountryRu()
                                imageHostUseCase() +
                                "/static/img/android/instructions/onboarding_authenticator/$language/2_l_152.png"
                            }
                            else -> {
                                // This is the fallback for the second image, matching the else
                                // branch of the first.
                                val language = languageRepository.getLanguageCountryRu()
                                imageHostUseCase() +
                                "/static/img/android/instructions/onboarding_authenticator/$language/2_n_152.png"
                            }
                        },
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceTertiary,
                    ),
                    TextItem(
                        text = stringProvider.getString(Strings.auth_onboarding_body_history_notice),
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceSecondary,
                        textStyle = TextStyles.HEADLINE_REGULAR_SECONDARY,
                        singleLine = false,
                    ),
                    TextItem(
                        text = stringProvider.getString(Strings.auth_onboarding_subtitle2),
                        start = Dimens.spacePrimary,
                        end = Dimens.spacePrimary,
                        textStyle = TextStyles.TITLE_MEDIUM_S,
                        singleLine = false,
                    ),
                    TextItem(
                        text = stringProvider.getString(Strings.auth_onboarding_body_3),
                        start = Dimens.spaceSecondary,
                        end = Dimens.spaceSecondary,
                        textStyle = TextStyles.HEADLINE_REGULAR_SECONDARY,
                        singleLine = true,
                    ),
                    TextItem(
                        text = stringProvider.getString(Strings.auth_onboarding_body4),
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceSecondary,
                        textStyle = TextStyles.HEADLINE_REGULAR_SECONDARY,
                        singleLine = true,
                    ),
                    TextItem(
                        text = stringProvider.getString(Strings.auth_onboarding_body_5),
                        start = Dimens.spacePrimary,
                        end = Dimens.spaceTertiary,
                        textStyle = TextStyles.HEADLINE_REGULAR_SECONDARY,
                        singleLine = false,
                    ),
                ),
            )
        }
    }
