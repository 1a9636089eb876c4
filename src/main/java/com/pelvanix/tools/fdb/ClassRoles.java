/*
 * Encodes, as a nested switch over role and then process class, how suitable each FoundationDB
 * process class is for each cluster role, and prints a role-by-class grid of numbers. Each cell is
 * the Fitness ordinal, so lower is better: BestFit prints 0, GoodFit 1, UnsetFit 2, OkayFit 3,
 * WorstFit 4 and NeverAssign 5.
 */
package com.pelvanix.tools.fdb;

/**
 * Fitness of FoundationDB process classes for each cluster role; main prints the table as CSV.
 *
 * This fitness essentially avoids giving roles to coordinator processes, and it even avoids
 * letting a storage class take a transaction log role.
 */
public class ClassRoles {

    /**
     * Declaration order fixes the CSV column order, so adding or moving a constant shifts every
     * column after it.
     */
    enum ProcessClass {
        StorageClass, LogClass, ProxyClass, UnsetClass, TransactionClass,
        StatelessClass, ResolutionClass, MasterClass, CoordinatorClass,
        TesterClass, LogRouterClass, ClusterControllerClass,
        DataDistributorClass,RatekeeperClass
    }

    /**
     * Declaration order fixes the row order of the printed table.
     */
    enum ClusterRole {
        Storage, TLog, Proxy, Master, Resolver, LogRouter, ClusterController,DataDistributor,Ratekeeper
    }

    /**
     * Ordered from most to least suitable; main prints ordinal(), so reordering these constants
     * changes every printed number without changing any fitness.
     */
    enum Fitness {
        BestFit, GoodFit, UnsetFit, OkayFit, WorstFit, NeverAssign
    }

    /**
     * Every role gives UnsetClass UnsetFit, CoordinatorClass and TesterClass NeverAssign, and its
     * own matching class BestFit. StatelessClass is GoodFit for every role except Storage and
     * TLog. Classes a role does not list take its default: NeverAssign for Storage and TLog,
     * WorstFit for all other roles.
     */
    private static Fitness fitness(ClusterRole role, ProcessClass _class) {

        switch (role) {
            case Storage:
                // Only StorageClass fits best and TransactionClass and LogClass are a last resort;
                // every other class except UnsetClass falls to NeverAssign.
                switch (_class) {
                    case StorageClass:
                        return Fitness.BestFit;
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    case TransactionClass:
                        return Fitness.WorstFit;
                    case LogClass:
                        return Fitness.WorstFit;
                    case CoordinatorClass:
                        return Fitness.NeverAssign;
                    case TesterClass:
                        return Fitness.NeverAssign;
                    default:
                        return Fitness.NeverAssign;
                }
            case TLog:
                // LogClass is best and TransactionClass good; StorageClass may take a log only as
                // WorstFit.
                switch (_class) {
                    case StorageClass:
                        return Fitness.WorstFit;
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    case TransactionClass:
                        return Fitness.GoodFit;
                    case LogClass:
                        return Fitness.BestFit;
                    case CoordinatorClass:
                        return Fitness.NeverAssign;
                    case TesterClass:
                        return Fitness.NeverAssign;
                    default:
                        return Fitness.NeverAssign;
                }
            case Proxy:
                switch (_class) {
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    case TransactionClass:
                        return Fitness.OkayFit;
                    case CoordinatorClass:
                        return Fitness.NeverAssign;
                    case TesterClass:
                        return Fitness.NeverAssign;
                    case ProxyClass:
                        return Fitness.BestFit;
                    case StatelessClass:
                        return Fitness.GoodFit;
                    case ResolutionClass:
                        return Fitness.OkayFit;
                    default:
                        return Fitness.WorstFit;
                }
            case Master:
                // Master lists no case for TransactionClass, so it falls to WorstFit, whereas
                // Proxy, Resolver, LogRouter and ClusterController rate it OkayFit.
                switch (_class) {
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    case CoordinatorClass:
                        return Fitness.NeverAssign;
                    case TesterClass:
                        return Fitness.NeverAssign;
                    case StatelessClass:
                        return Fitness.GoodFit;
                    case ResolutionClass:
                        return Fitness.OkayFit;
                    case MasterClass:
                        return Fitness.BestFit;
                    default:
                        return Fitness.WorstFit;
                }

            case Resolver:
                switch (_class) {
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    case TransactionClass:
                        return Fitness.OkayFit;
                    case CoordinatorClass:
                        return Fitness.NeverAssign;
                    case TesterClass:
                        return Fitness.NeverAssign;
                    case StatelessClass:
                        return Fitness.GoodFit;
                    case ResolutionClass:
                        return Fitness.BestFit;
                    default:
                        return Fitness.WorstFit;
                }
            case LogRouter:
                switch (_class) {
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    case TransactionClass:
                        return Fitness.OkayFit;
                    case CoordinatorClass:
                        return Fitness.NeverAssign;
                    case TesterClass:
                        return Fitness.NeverAssign;
                    case StatelessClass:
                        return Fitness.GoodFit;
                    case ResolutionClass:
                        return Fitness.OkayFit;
                    case LogRouterClass:
                        return Fitness.BestFit;
                    default:
                        return Fitness.WorstFit;
                }
            case ClusterController:
                // The controller accepts the most OkayFit classes of any role: TransactionClass,
                // ProxyClass, ResolutionClass, MasterClass and LogRouterClass.
                switch (_class) {
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    case TransactionClass:
                        return Fitness.OkayFit;
                    case CoordinatorClass:
                        return Fitness.NeverAssign;
                    case TesterClass:
                        return Fitness.NeverAssign;
                    case ProxyClass:
                        return Fitness.OkayFit;
                    case StatelessClass:
                        return Fitness.GoodFit;
                    case ResolutionClass:
                        return Fitness.OkayFit;
                    case MasterClass:
                        return Fitness.OkayFit;
                    case LogRouterClass:
                        return Fitness.OkayFit;
                    case ClusterControllerClass:
                        return Fitness.BestFit;
                    default:
                        return Fitness.WorstFit;
                }
            // DataDistributor and Ratekeeper differ only in their own best class; both take
            // MasterClass as OkayFit and StatelessClass as GoodFit.
            case DataDistributor:
                switch (_class) {
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    // CoordinatorClass falls through to TesterClass, so both get NeverAssign, as
                    // in the other roles.
                    case CoordinatorClass:
                    case TesterClass:
                        return Fitness.NeverAssign;
                    case StatelessClass:
                        return Fitness.GoodFit;
                    case MasterClass:
                        return Fitness.OkayFit;
                    case DataDistributorClass:
                        return Fitness.BestFit;
                    default:
                        return Fitness.WorstFit;
                }
            case Ratekeeper:
                switch (_class) {
                    case UnsetClass:
                        return Fitness.UnsetFit;
                    case CoordinatorClass:
                    case TesterClass:
                        return Fitness.NeverAssign;
                    case StatelessClass:
                        return Fitness.GoodFit;
                    case MasterClass:
                        return Fitness.OkayFit;
                    case RatekeeperClass:
                        return Fitness.BestFit;
                    default:
                        return Fitness.WorstFit;
                }
        }
        // Each case above returns, but Java does not treat an enum switch without default as
        // exhaustive, so the method still needs a statement here to compile.
        throw new RuntimeException("unreachable");
    }

    public static void main(String[] args){

        // The header row starts with the Role/Class label and then lists every ProcessClass name,
        // giving 15 comma-separated cells.
        StringBuilder h = new StringBuilder("Role/Class");

        for(ProcessClass clas : ProcessClass.values())
            h.append(",").append(clas.name());

        System.out.println(h.toString());
        for(ClusterRole role : ClusterRole.values())
        {
            StringBuilder s = new StringBuilder(role.name());
            // For example, the Storage row begins "Storage,0,4,5,2,4,5", since StorageClass is
            // BestFit, LogClass WorstFit, ProxyClass NeverAssign, UnsetClass UnsetFit,
            // TransactionClass WorstFit and StatelessClass NeverAssign.
            for(ProcessClass clas : ProcessClass.values())
            {
                Fitness fitness = fitness(role,clas);
                s.append(",").append(fitness.ordinal());
            }
            System.out.println(s.toString());
        }

    }

}
