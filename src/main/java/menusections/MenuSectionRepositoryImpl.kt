package menusections

import org.galtalin.main_menu.api.domain.models.MenuSectionType

/** Remembers the menu tab last selected, so the menu reopens on it. */
class MenuSectionRepositoryImpl(val dataSource: MenuSectionDataSource)

class MenuSectionDataSource {
    var selectedSection: MenuSectionType = MenuSectionType.TOP
    var section: MenuSectionType by this::selectedSection
}

class SaveSelectedSectionUseCase(val repository: MenuSectionRepositoryImpl)
