/*
 * Chooses which catalog software to offer for a blueprint. It walks every category of each catalog
 * root whose ID is among the blueprint's associated folder IDs, and keeps an entry only if three
 * property filters pass. The filters are a target edition, a version range checked against the
 * core bundle's version, and a hide flag. The current edition and core version are computed once
 * per call, before the loop. A separate check reports lineup-based blueprints as not enabled.
 */
package com.privavik.eclipse.dashboard;

import com.privavik.eclipse.core.util.PlatformUtil;
import com.privavik.eclipse.core.util.Util;
import com.privavik.pulse.client.contrib.ui.blueprint.LazyBlueprint;
import com.privavik.pulse.client.contrib.ui.software.IProductComponentsProvider;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalog;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalogCategory;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalogRoot;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalogSoftware;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;

import org.eclipse.osgi.service.resolver.VersionRange;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

public class MyEclipseProductComponents implements IProductComponentsProvider {
    
    private static final String ME_DASH_VISIBILITY_RANGE = "myeclipse.dashboard.visibility.range"; //$NON-NLS-1$
    private static final String ME_TARGET_EDITION = "myeclipse.target.edition"; //$NON-NLS-1$
    private static final String ME_DASH_HIDE = "myeclipse.dashboard.hide"; //$NON-NLS-1$
    
    public Set<ClientCatalogSoftware> getComponentsForBlueprint(LazyBlueprint blueprint, ClientCatalog catalog) {
        // The edition checks run in order, so "blue" is tested before "spring", and "myeclipse" is
        // the fallback when neither matches.
        String currentEdition = PlatformUtil.isBlueEdition() ? "blue" : //$NON-NLS-1$
                                PlatformUtil.isSpringEdition() ? "spring" : "myeclipse"; //$NON-NLS-1$ //$NON-NLS-2$
        Bundle bundle = PlatformUtil.getBundle("com.privavik.eclipse.core"); //$NON-NLS-1$
        Version coreVersion = bundle.getVersion();

        // A HashSet drops an entry that appears in more than one category or root, going by the
        // entries' own equality, and the returned set has no defined order.
        Set<ClientCatalogSoftware> validSoftware = new HashSet<ClientCatalogSoftware>();
        Set<Integer> assocFolderIds = blueprint.getAssociatedFolderIDs();
        SortedSet<ClientCatalogRoot> roots = catalog.getRoots();
        for (ClientCatalogRoot root : roots) {
            if (assocFolderIds.contains(root.getID())) {
                for(ClientCatalogCategory category: root.getCategories()) {
                    for(ClientCatalogSoftware software: category.getSoftware()) {
                        //check target edition property if set
                        String targetEdition = software.getProperty(ME_TARGET_EDITION);
                        if (!Util.isNullOrEmpty(targetEdition)) {
                            // A leading "!" excludes one edition, while a plain value allows only
                            // that one. Example: with the current edition "spring", "!spring"
                            // drops the entry, "!blue" keeps it and "blue" drops it.
                            if (targetEdition.startsWith("!")) { //$NON-NLS-1$
                                if (currentEdition.equals(targetEdition.substring(1)))
                                    continue; // excluded target edition
                            } else if (!currentEdition.equals(targetEdition))
                                continue; // not matching target edition
                        }
                       
                        //check if version restriction is satisfied
                        String visibilityRange = software.getProperty(ME_DASH_VISIBILITY_RANGE); 
                        if (!Util.isNullOrEmpty(visibilityRange)) {
                            // The range is checked against the version of
                            // com.privavik.eclipse.core, not of this plug-in. "[8.0,9.0)" includes
                            // 8.5 but excludes 9.0.
                            VersionRange range = new VersionRange(visibilityRange);
                            if (!range.isIncluded(coreVersion)) {
                                continue;//requires different version
                            }
                        }
                        
                        String hide = software.getProperty(ME_DASH_HIDE); 
                        // Boolean.parseBoolean treats only "true", in any letter case, as true, so
                        // values such as "yes" or "1" leave the entry visible.
                        if (!Util.isNullOrEmpty(hide) && Boolean.parseBoolean(hide)) { 
                            continue;
                        }
                        
                        validSoftware.add(software);
                    }
                }
            }
        }
        
        // The result is empty when no root matches the blueprint's folders or when every entry is
        // filtered out.
        return validSoftware;
    }

    public String getTitle() {
        return Messages.MyEclipseProductComponents_title;
    }

    public boolean isEnabledForBlueprint(LazyBlueprint bp) {
        //not enabled for lineup-based blueprints
        return !bp.isLineupBased();
    }

}
