package org.util.r.histogram.breaks;

/**
 * Shared limits and property name for strategies driven by a class count.
 */
public interface ClassesBreaks {
    /**
     * Valeur par défaut du nombre de classes lors de la construction d'un histogramme
     */
    public static final int DEFAULT_CLASSES = 5;

    /**
     * Nombre minimal de classes possibles pour la construction d'un histogramme
     */
    public static final int MIN_CLASSES = 1;

    /**
     * Nombre maximal de classes possibles pour la construction d'un histogramme
     */
    public static final int MAX_CLASSES = 15;

    /**
     * Nom de la propriété liée au nombre de classes pour construire un histogramme
     */
    public static final String PROPERTY_CLASSES = "classes"; //$NON-NLS-1$

    /**
     * Indique le nombre de classes souhaité
     * 
     * @return le nombre de classes souhaité
     */
    int getClasses();

    /**
     * Règle le nombre de classes souhaité
     * 
     * @param classes
     *            Si classes n'appartient pas à [1, 15], alors il n'est pas pris en compte
     * @throws Exception
     */
    void setClasses(int classes) throws Exception;

}
